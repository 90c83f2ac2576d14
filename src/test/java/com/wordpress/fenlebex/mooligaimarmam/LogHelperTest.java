/*
 * Checks LogHelper.logWarning by catching its records on the herbs logger and comparing their
 * level and message text, for a real exception with forty frames and for null arguments.
 */
package com.wordpress.fenlebex.mooligaimarmam;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class LogHelperTest
{
    @Test
    public void logWarningWritesTheNameTheArgumentAndAtMostFifteenFrames()
    {
        Logger logger = Logger.getLogger("herbs");
        List<LogRecord> records = new ArrayList<LogRecord>();
        // List.add returns true, so the filter stores every record and rejects it, keeping it from
        // the handlers.
        logger.setFilter(record -> !records.add(record));
        Exception exception = new Exception();
        StackTraceElement[] frames = new StackTraceElement[40];
        // Expected text: four newlines, the logger name, a colon, the message, then frames 0 to 14
        // each followed by a newline; frames 15 to 39 must be left out.
        String expected = "\n\n\n\nherbs:read failed";
        for (int i = 0; i < frames.length; i++)
        {
            frames[i] = new StackTraceElement("Herb", "read", "Herb.java", i);
            expected += i < 15 ? frames[i] + "\n" : "";
        }
        exception.setStackTrace(frames);

        LogHelper.logWarning(logger, "read failed", exception);
        LogHelper.logWarning(logger, null, null);

        assertEquals(Level.WARNING, records.get(0).getLevel());
        assertEquals(expected, records.get(0).getMessage());
        // With a null message and exception only the newlines, name and colon remain.
        assertEquals("\n\n\n\nherbs:", records.get(1).getMessage());
    }
}
