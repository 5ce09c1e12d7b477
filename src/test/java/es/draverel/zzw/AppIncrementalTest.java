/*
 * Seeds this month's 2014 file with one stored stock line and runs App. It then expects only the
 * current month to be crawled, new items to follow the seed, and those items to be mirrored in a
 * day file that is closed.
 */
package es.draverel.zzw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class AppIncrementalTest {
	@Test
	void crawlsOnlyCurrentMonthAndKeepsTodaysNewItems() throws Exception {
		var server = StandIn.start();
		LocalDate today = LocalDate.now();
		// File names use the unpadded month, while stored dates are zero-padded. In May the file
		// is 2014-5.txt and the filter prefix ends in 2014-05-.
		String monthfile = "2014-" + today.getMonthValue();
		String stored = Files.readAllLines(StandIn.NEWS).stream()
				.filter(line -> line.startsWith(String.format("股票>|<2014-%02d-", today.getMonthValue()))).findFirst().get();
		Files.write(Path.of(monthfile + ".txt"), List.of(stored));
		App.main(new String[0]);
		server.stop(0);
		List<String> saved = StandIn.lines(monthfile + ".txt");
		String dayfile = monthfile + "-" + today.getDayOfMonth() + ".txt";
		List<String> added = StandIn.lines(dayfile);
		assertEquals(stored, saved.get(0));
		assertFalse(added.isEmpty());
		// So the day file holds exactly the lines this run appended, in the same order.
		assertEquals(saved.subList(1, saved.size()), added);
		for (int month = today.getMonthValue() - 1; month > 0; month--) {
			assertFalse(Files.exists(Path.of("2014-" + month + ".txt")));
		}
		//每页打开的当日文件都已关闭
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(new File(dayfile).getCanonicalPath(), fd.getCanonicalPath());
		}
	}
}
