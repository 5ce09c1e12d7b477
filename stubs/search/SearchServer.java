/*
 * 中证网新闻搜索 (search.cs.com.cn/newsAdvancedSearch.do) 的替身，不是该网站，只供在本机运行和测试爬虫。
 * 新闻来自数据文件，每行一条，格式同爬虫：类别>|<时间>|<标题>|<作者>|<简介>|<链接
 * 启动：java stubs/search/SearchServer.java stubs/news.txt 8080
 */
package search;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class SearchServer {
	//每页新闻条数
	private static final int PAGESIZE = 2;
	//beginTime/endTime 形如 2014-12-1
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

	public static void main(String[] args) throws IOException {
		start(Path.of(args[0]), Integer.parseInt(args[1]));
		System.out.println("search stand-in on port " + args[1]);
	}

	//直接请求与代理请求（请求行为完整网址）都按路径分派，其它路径为404
	public static HttpServer start(Path datafile, int port) throws IOException {
		List<String[]> items = new ArrayList<>();
		for (String line : Files.readAllLines(datafile)) {
			items.add(line.split("\\>\\|\\<"));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/newsAdvancedSearch.do", exchange -> {
			byte[] body = search(items, exchange.getRequestURI().getRawQuery()).getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	//按类别、时间范围和关键词筛选，返回第pn页（从0起）；无结果时页中既无[末页]也无新闻
	private static String search(List<String[]> items, String rawquery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawquery.split("&")) {
			String[] keyvalue = pair.split("=", 2);
			query.put(keyvalue[0], keyvalue.length > 1 ? URLDecoder.decode(keyvalue[1], UTF_8) : "");
		}
		LocalDate begin = LocalDate.parse(query.get("beginTime"), DAY);
		LocalDate end = LocalDate.parse(query.get("endTime"), DAY);
		String text = query.getOrDefault("textfield", "");
		List<String[]> found = new ArrayList<>();
		for (String[] item : items) {
			LocalDate day = LocalDate.parse(item[1].substring(0, 10));
			if (item[0].equals(query.get("searchGroup")) && !day.isBefore(begin) && !day.isAfter(end)
					&& (item[2].contains(text) || item[4].contains(text))) {
				found.add(item);
			}
		}
		StringBuilder html = new StringBuilder("<html><body>");
		if (!found.isEmpty()) {
			int pn = Integer.parseInt(query.getOrDefault("pn", "0"));
			int from = Math.min(pn * PAGESIZE, found.size());
			for (String[] item : found.subList(from, Math.min(from + PAGESIZE, found.size()))) {
				html.append("<div style=\"margin:auto; width:818px; padding-bottom:15px\"><div><table><tr>")
					.append("<td width=\"50%\">&nbsp;<a href=\"").append(item[5]).append("\">").append(item[2]).append("</a></td>")
					.append("<td width=\"27%\">&nbsp;").append(item[1]).append("</td>")
					.append("<td width=\"22%\">&nbsp;").append(item[3]).append("</td></tr></table></div>")
					.append("<div class=\"hei12\">&nbsp;").append(item[4]).append("</div></div>");
			}
			int pages = (found.size() + PAGESIZE - 1) / PAGESIZE;
			String lastpage = "newsAdvancedSearch.do?" + rawquery.replaceAll("&pn=[^&]*", "") + "&pn=" + pages;
			html.append("<a title=\"末页\" href=\"").append(lastpage.replace("&", "&amp;")).append("\">末页</a>");
		}
		return html.append("</body></html>").toString();
	}
}
