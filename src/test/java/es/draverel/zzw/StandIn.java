/*
 * Tests call start first, because its cleanup lets later assertions count the lines of fresh
 * files. The port is chosen by the system and passed on through the proxy properties. The other
 * helpers read output, count sockets, capture printed text and rebuild error URLs.
 */
package es.draverel.zzw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpServer;

import search.SearchServer;

//作业测试：清空工作目录中的<年>-<月>*.txt，启动搜索网站替身，并经代理设置让爬虫访问它
class StandIn {
	/**
	 * basedir must be set as a system property; if it is unset, Path.of throws
	 * NullPointerException.
	 */
	static final Path NEWS = Path.of(System.getProperty("basedir"), "stubs", "news.txt");

	static HttpServer start() throws IOException {
		try (Stream<Path> files = Files.list(Path.of("."))) {
			// This matches names such as 2014-5.txt, 2014-5-3.txt and 2014-5.err.txt. The list is
			// collected before any deletion.
			for (Path file : files.filter(f -> f.getFileName().toString().matches("\\d{4}-.*\\.txt")).toList()) {
				Files.delete(file);
			}
		}
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		HttpServer server = SearchServer.start(NEWS, 0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	//程序以平台默认字符集写文件
	static List<String> lines(String filename) throws IOException {
		return Files.readAllLines(Path.of(filename), Charset.defaultCharset());
	}

	//本进程打开的连接数
	static long sockets() throws IOException {
		long sockets = 0;
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
			for (Path fd : fds) {
				// On Linux, socket descriptors link to names of the form socket:[inode].
				if (Files.readSymbolicLink(fd).toString().startsWith("socket:")) {
					sockets++;
				}
			}
		}
		return sockets;
	}

	//运行程序并返回其输出
	static String printed(Runnable program) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	//HttpclientWorker 记录的网址
	static String losturl(String category, String beginday, String endday, int pn) {
		return "http://search.cs.com.cn/newsAdvancedSearch.do?title=&content=&author=&textfield=%EF%BC%8C&searchGroup="
				+ URLEncoder.encode(category, StandardCharsets.UTF_8) + "&beginTime=" + beginday + "&endTime=" + endday + "&pn=" + pn;
	}
}
