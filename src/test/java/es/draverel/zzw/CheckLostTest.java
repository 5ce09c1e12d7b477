/*
 * Writes a May error file with two failed URLs and an empty June one, then runs CheckLost. It
 * checks that only the items those two requests return end up in the May file.
 */
package es.draverel.zzw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class CheckLostTest {
	@Test
	void recrawlsRecordedRangeAndPage() throws Exception {
		var server = StandIn.start();
		//新闻中心整月从pn=0重抓，股票只重抓pn=1那一页
		Files.write(Path.of("2014-5.err.txt"), List.of(">|<IOException>|<" + StandIn.losturl("新闻中心", "2014-5-1", "2014-5-31", 0),
				"HTTP/1.1 200 OK>|<11>|<" + StandIn.losturl("股票", "2014-5-1", "2014-5-31", 1)));
		Files.createFile(Path.of("2014-6.err.txt"));
		String printed = StandIn.printed(() -> CheckLost.main(new String[0]));
		server.stop(0);
		// The June error file was created empty, and this message is expected for it.
		assertTrue(printed.contains("There is no err line."));
		assertEquals(List.of("新闻中心>|<2014-05-01 10:30>|<x1405>|<cs>|<a，b>|<http://cs.com.cn/x1405",
				"股票>|<2014-05-31 23:59>|<g1405c>|<cs>|<a，b>|<http://cs.com.cn/g1405c"), StandIn.lines("2014-5.txt"));
	}
}
