package es.draverel.zzw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class AppTest {
	@Test
	void crawls2014IntoMonthFiles() throws Exception {
		var server = StandIn.start();
		long sockets = StandIn.sockets();
		App.main(new String[0]);
		server.stop(0);
		//每页的连接都已关闭：停止替身后只少了它监听的一个
		assertEquals(sockets - 1, StandIn.sockets());
		//股票 2014-5 有两页；上市公司的一条与股票同链接，只保存一次
		assertEquals(List.of("g1405", "g1405b", "g1405c", "x1405"),
				StandIn.lines("2014-5.txt").stream().map(line -> line.split("\\>\\|\\<")[2]).toList());
		for (int month = 1; month <= 12; month++) {
			// The error file must exist for every month; it stays empty when no request failed.
			assertEquals(List.of(), StandIn.lines("2014-" + month + ".err.txt"));
		}
	}
}
