/*
 * Fetches search result pages for one category and date range and turns each result block into a
 * line in the month file. hcWorkerManager fetches the start page, whose last-page link sets
 * totalpagenum, then requests the following pages in order. Each hcWorker call opens its own HTTP
 * client and the month, day and error files in append mode. It then parses the page, logs failures
 * to the error file and closes everything in finally. added is static, so the flag of the most
 * recently constructed worker applies to every worker.
 */
package es.draverel.zzw;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/*
 * 1.根据分类和月份设置指定的时间: beginday <= date <= endday
 * 2.根据分类和月份指定保存文件名
 * 3.抓起指定分类和时间范围的新闻内容
 * 4.处理每页新闻
 */
public class HttpclientWorker {
	public static CloseableHttpClient httpclient;
	public String yearmonth;
	public String category;
	public Integer totalpagenum;
	public String newsabstract = "";
	public String newstitle = "";
	public String newsauthor = "";
	public String newstime = "";
	public String newsurl = "";
	
	//状态：1=爬取成功；10=找不到[末页]；11=抽取网页失败
	public Integer status = 0;
	
	//(query)2012-6 -> (savefile)2012-6.txt
	public SaveNewsItems sni;
	
	//新增新闻，按日保存：2012-6 -> 2012-6-<日>.txt
	public SaveNewsItems sniadded;
	
	//2012-6 -> 2012-6.err.txt
	public SaveLostUrl slu;
	
	public static Boolean added = false;
	
	public HttpclientWorker(String ym, String cat, Boolean ad) {
		yearmonth = ym;
		category = cat;
		added = ad;
	}
	
	/*
	 * 抓取每个新闻分类从起始页到末页的内容
	 */
	public void hcWorkerManager(String searchgroup, String begind, String endd, String startpageindex) {
		hcWorker(searchgroup, begind, endd, startpageindex);
		Integer pageindex = Integer.valueOf(startpageindex) + 1;
		if(status == 10) return;
		// With start "0" and totalpagenum 5, leftpages is 4 and pages 1 to 4 are requested. The
		// count is fixed here even though later pages overwrite totalpagenum.
		Integer leftpages = totalpagenum - 1;
		while(leftpages > 0) {
			hcWorker(searchgroup, begind, endd, pageindex.toString());
			pageindex++;
			leftpages--;
			System.out.println(pageindex + "/"+leftpages);
		}
	}
	
    public void hcWorker(String searchgroup, String begind, String endd, String pageindex) {
    	CloseableHttpClient httpclient = HttpClients.createSystem();
    	String httpcode = "";
    	String httpurl = "";
    	String typeinfo ="";
    	try {
    		// Day files use today's day of month, not the news date: a run on the 7th writes
    		// "<yearmonth>-7.txt".
    		if(added) {
    			Calendar date = Calendar.getInstance();
	    		Integer day = date.get(Calendar.DAY_OF_MONTH);
	    		String daystr = day.toString();
	    		sniadded = new SaveNewsItems(yearmonth, daystr);
    		}
    		// Opened for every page in append mode, so each page and each rerun adds to the same
    		// month and error files.
    		sni = new SaveNewsItems(yearmonth);
    		slu = new SaveLostUrl(yearmonth);
    		URI uri = new URIBuilder()
            	.setScheme("http")
            	.setHost("search.cs.com.cn")
            	.setPath("/newsAdvancedSearch.do")
            	.setParameter("title", "")
            	.setParameter("content", "")
            	.setParameter("author", "")
            	.setParameter("textfield", "，")
            	.setParameter("searchGroup", searchgroup)
            	.setParameter("beginTime", begind)
            	.setParameter("endTime", endd)
            	.setParameter("pn",pageindex)
            	.build();
    		HttpGet httpGet = new HttpGet(uri);
            httpurl = httpGet.getURI().toString();
            CloseableHttpResponse response = httpclient.execute(httpGet);
            httpcode = response.getStatusLine().toString();
            try {
                HttpEntity entity = response.getEntity();
                String responseAsString = EntityUtils.toString(entity);
                status = parseHtml(responseAsString);
                EntityUtils.consume(entity);
            } finally {
                response.close();
            }
    	} catch (URISyntaxException e) {
			typeinfo = "URISyntaxException";
			e.printStackTrace();
		} catch (ClientProtocolException cpe) {
			typeinfo = "ClientProtocolException";
			cpe.printStackTrace();
		} catch (IOException ioe) {
			typeinfo = "IOException";
			ioe.printStackTrace();
		} finally {
			// typeinfo is set only by a caught exception. The logged line is status, type and URL
			// joined by ">|<", the layout CheckLost.parselosturl splits; the status is empty if no
			// response arrived.
			if(!typeinfo.contentEquals("")) {
				String errresult = httpcode+">|<"+typeinfo+">|<"+httpurl;
				slu.saveIntoFile(errresult);
			}
			// Parse codes 10 and 11 take the type slot, so CheckLost retries those pages too.
			if(status >= 10) {
				String errresult = httpcode+">|<"+status+">|<"+httpurl;
				slu.saveIntoFile(errresult);
			}
			sni.closeFile();
			if(added) sniadded.closeFile();
			slu.closeFile();
			try {
				httpclient.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
    }
        
    //return parse status, 1:success, otherwise failed
    public Integer parseHtml(String html) {
    		Document doc = Jsoup.parse(html);
    		//找到末页
    		Elements totalpagesurl = doc.getElementsByAttributeValueMatching("title",  "末页");
    	    //发生异常，返回异常码
    	    if (totalpagesurl.isEmpty()) {
    	            return 10;
    	    }
    	    Element lastpage = totalpagesurl.first();
    	    String url = lastpage.attr("href");
			String[] parameters = url.split("&");
			for (String pairstr : parameters) { 
				String[] pair = pairstr.split("=");
				if(pair[0].contentEquals("pn")) {
					totalpagenum = Integer.valueOf(pair[1]);
				}
			}
    	    // Result blocks are found by this inline style text, matched as a regex anywhere in
    	    // the attribute; a page with none returns 11.
    	    Elements totalitems = doc.getElementsByAttributeValueMatching("style","margin:auto; width:818px; padding-bottom:15px");
    	    //发生异常，返回异常码
    	    if (totalitems.isEmpty()) {
	            return 11;
    	    }
			for (Element item : totalitems) { 
				Elements itemsons = item.children();
					for (Element son : itemsons) {
						if(son.hasClass("hei12")) {
							newsabstract = removeLeftUnicodeBlank(son.text()).trim();
						} else {
								// Each non-abstract child is walked first child three levels down
								// to the cells, which are told apart by their width attribute. If
								// a level is empty, first() returns null and a
								// NullPointerException follows.
								Elements titleauthortime = son.children().first().children().first().children().first().children();
								for (Element eachinfo : titleauthortime) { 
									String widthstr = eachinfo.attr("width");
									if(widthstr.contentEquals("50%")) {
										newstitle = removeLeftUnicodeBlank(eachinfo.text()).trim();
										newsurl = eachinfo.child(0).attr("href").trim();
									}
									if(widthstr.contentEquals("27%")) {
										newstime = removeLeftUnicodeBlank(eachinfo.text()).trim();
									}
									if(widthstr.contentEquals("22%")) {
										newsauthor = removeLeftUnicodeBlank(eachinfo.text()).trim();
									}
								}
						}
					}
				//去重后保存新闻
	    		DelDupNewsItems ddni = DelDupNewsItems.getInstance();
	    		// The set is shared by all workers in the process, so a URL already seen on any
	    		// page, in any category or in a loaded file is not written again.
	    		if(ddni.insertNewsUrl(newsurl)) {
	    			//类别>|<时间>|<标题>|<作者>|<简介>|<链接
	    			String parseresult = category+">|<"+newstime+">|<"+newstitle+">|<"+newsauthor+">|<"+newsabstract+">|<"+newsurl;
	    			sni.saveIntoFile(parseresult);
	    			if(added) {
	    				sniadded.saveIntoFile(parseresult);
	    			}
	    		}
			}
        return 1;
    }
    
    //去掉开头的不换行空格(160)
    public String removeLeftUnicodeBlank(String input) {
    	// String.trim only strips characters up to U+0020, so leading no-break spaces (code 160)
    	// are removed here first: two no-break spaces followed by abc become abc.
    	if(input.length()>0&& input.codePointAt(0)==160) {
    		while(input.length()>0 && input.codePointAt(0)==160) {
    			input = input.substring(1, input.length());
    		}
    		return input;
    	} else {
    		return input;
    	}
    }
}
