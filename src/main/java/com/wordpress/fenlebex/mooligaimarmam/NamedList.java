/*
 * Holds a mutable name together with a list of strings that starts empty.
 */
package com.wordpress.fenlebex.mooligaimarmam;

import java.util.ArrayList;
import java.util.List;

    public class NamedList
    {
        public String name;
        public final List<String> items=new ArrayList<String>();


        public NamedList(String name)
        {
            this.name = name;
        }
    }
