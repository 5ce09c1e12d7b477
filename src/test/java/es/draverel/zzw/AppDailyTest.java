package es.draverel.zzw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AppDailyTest {
	@Test
	void crawls2012And2013WithoutArguments() throws Exception {
		var server = StandIn.start();
		String printed = StandIn.printed(() -> AppDaily.main(new String[0]));
		server.stop(0);
		// Even without arguments, AppDaily reports a parameter error and still writes every month
		// file of 2012 and 2013.
		assertTrue(printed.contains("error for command parameters."));
		for (int month = 1; month <= 12; month++) {
			//每个类别一条
			assertEquals(3, StandIn.lines("2012-" + month + ".txt").size());
			assertEquals(3, StandIn.lines("2013-" + month + ".txt").size());
		}
	}
}
