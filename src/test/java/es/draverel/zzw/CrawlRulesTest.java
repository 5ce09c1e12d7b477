/*
 * Each test calls one piece directly. parseHtml gets fixed HTML fragments, hcWorker is sent
 * through a proxy port where nothing listens, and the printed output of initDateRange is captured.
 */
package es.draverel.zzw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

//抓取所依赖的规则：解析网页、解析错误网址、时间范围
class CrawlRulesTest {
	/**
	 * parseHtml takes the total page count from this link's pn value, 4.
	 */
	private static final String LASTPAGE = "<a title=\"末页\" href=\"newsAdvancedSearch.do?searchGroup=x&amp;pn=4\">末页</a>";
	private static final String ITEM = "<div style=\"margin:auto; width:818px; padding-bottom:15px\">"
			+ "<div><table><tr><td width=\"50%\">&nbsp;&nbsp;<a href=\"http://www.cs.com.cn/a/1.html\">标题</a></td>"
			+ "<td width=\"27%\">&nbsp;2014-12-05 10:30</td><td width=\"22%\">&nbsp;作者</td></tr></table></div>"
			+ "<div class=\"hei12\">&nbsp;简介，内容</div></div>";

	@Test
	void parseHtmlReturnsStatusAndSavesItems() throws Exception {
		Files.deleteIfExists(Path.of("2099-1.txt"));
		HttpclientWorker worker = new HttpclientWorker("2099-1", "股票", false);
		worker.sni = new SaveNewsItems("2099-1");
		// Expected codes are 10 for items with no last-page link, 11 for the link alone, and 1
		// when both appear.
		assertEquals(10, worker.parseHtml(ITEM));
		assertEquals(11, worker.parseHtml(LASTPAGE));
		assertEquals(1, worker.parseHtml(LASTPAGE + ITEM));
		worker.sni.closeFile();
		assertEquals(4, worker.totalpagenum);
		assertEquals("标题", worker.removeLeftUnicodeBlank("\u00a0\u00a0标题"));
		// ITEM is parsed in two calls, yet the file is expected to hold it once.
		assertEquals(List.of("股票>|<2014-12-05 10:30>|<标题>|<作者>|<简介，内容>|<http://www.cs.com.cn/a/1.html"),
				StandIn.lines("2099-1.txt"));
	}

	//请求失败时记录的错误网址，CheckLost 可从中解析出类别、时间范围和页码
	@Test
	void failedRequestIsRecordedForCheckLost() throws Exception {
		Files.deleteIfExists(Path.of("2013-2.err.txt"));
		int closedport;
		// The socket is closed when the try block ends, which leaves a port nothing listens on, so
		// the proxied request fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedport = socket.getLocalPort();
		}
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(closedport));
		new HttpclientWorker("2013-2", "上市公司", false).hcWorker("上市公司", "2013-2-1", "2013-2-28", "3");
		List<String> lost = Files.readAllLines(Path.of("2013-2.err.txt"));
		assertEquals(1, lost.size());
		// parselosturl recovers the exact request URL from the error line, and parse then fills
		// the static fields of CheckLost from its query.
		assertEquals(StandIn.losturl("上市公司", "2013-2-1", "2013-2-28", 3), CheckLost.parselosturl(lost.get(0)));
		CheckLost.parse(CheckLost.parselosturl(lost.get(0)));
		assertEquals("上市公司", CheckLost.category);
		assertEquals("2013-2-1", CheckLost.beginday);
		assertEquals("2013-2-28", CheckLost.endday);
		assertEquals(3, CheckLost.pageindex);
	}

	@Test
	void initDateRangeCoversLeapFebruary() {
		// The days are printed unpadded. 2012 is a leap year, so February ends on the 29th.
		String printed = StandIn.printed(() -> App.initDateRange("2012", "2"));
		assertEquals(List.of("2012-2-1", "2012-2-29"), printed.lines().toList());
	}
}
