/*
 * Captures the log4j output of TimerCounter with an in-memory appender and checks the line that
 * printCounter writes. Each name appears with its total and a per-minute rate, and the rate counts
 * are cleared after each print.
 */
package cn.com.ralrotix.tiisp.common.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class TimerCounterTest {

	@Test
	public void printLogsTotalsAndClearsThePerMinuteCounts() {
		final List<String> lines = new ArrayList<String>();
		Logger.getLogger(TimerCounter.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				lines.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		TimerCounter counter = TimerCounter.getInstance();
		// Stopping the periodic timer means only the two explicit printCounter calls log a line.
		counter.stopTimer();
		counter.add("gps");
		counter.add("gps");
		counter.add("gps");
		counter.add("alarm");
		counter.printCounter();
		counter.printCounter();

		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith("-->"));
		// The expected rates equal count divided by 60 to two places: 3 gives 0.05 and 1 gives
		// 0.02.
		assertTrue(lines.get(0), lines.get(0).contains("gps:3(0.05);"));
		assertTrue(lines.get(0), lines.get(0).contains("alarm:1(0.02);"));
		// The second print keeps the totals 3 and 1 but shows 0.0 rates, because nothing was added
		// between the two prints.
		assertTrue(lines.get(1), lines.get(1).contains("gps:3(0.0);"));
		assertTrue(lines.get(1), lines.get(1).contains("alarm:1(0.0);"));
	}
}
