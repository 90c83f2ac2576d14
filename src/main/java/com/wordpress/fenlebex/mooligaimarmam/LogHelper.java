/*
 * Logs warnings through java.util.logging. Each message starts with four newlines and the logger's
 * name, then the text of arg, then at most 15 frames of the exception's stack trace.
 */
package com.wordpress.fenlebex.mooligaimarmam;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogHelper
{
    // at most the first 15 stack frames, one per line
    private static String formatStackTrace(Exception exception)
    {
        String stackTrace="";

        if(exception!=null)
        {
            StackTraceElement[] elements=exception.getStackTrace();

            if (elements!=null)
            {
                // Caps the trace length: 40 frames are cut to 15, and 3 frames stay 3.
                int len=elements.length>15?15:elements.length;

                for (int i = 0; i < len; i++)
                {
                    StackTraceElement element=elements[i];

                    if(element!=null)
                    {
                        stackTrace+=element +"\n";
                    }
                }
            }
        }

        return stackTrace;
    }

    private static void log(Logger logger, Level level, Object arg,Exception exception)
    {
        //blank rows followed by the logger name as a prefix
        final String blankRowWithTag="\n\n\n\n"+logger.getName()+":";

        // A null arg adds no text and a null exception adds no trace. The trace is appended
        // straight after the text, with no separator between them.
        logger.log(level,blankRowWithTag+(arg!=null?arg.toString():"")+formatStackTrace(exception));
    }

    public static void logWarning(Logger logger, Object arg,Exception exception)
    {
        log(logger,Level.WARNING, arg,exception);
    }

}
