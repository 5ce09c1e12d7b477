/*
 * Retries failed requests logged by HttpclientWorker. Each file in the working directory whose
 * name splits into exactly three dot parts, such as <year>-<month>.err.txt, is read line by line.
 * parselosturl takes the URL, parse copies its query parameters into static fields, and
 * losturlcrawl retries from them. These fields are shared state, so parse must run before
 * losturlcrawl, and a parameter absent from a URL keeps the previous line's value.
 */
package es.draverel.zzw;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Scanner;

/**
 * 中证网爬虫：指定时间范围下的内容抓取.
 * 
 * 1.逐月读年-月.err.txt
 * 2.解析错误网址.
 * 3.重新抓取指定时间范围.
 * 4.保存新闻.
 */
public class CheckLost {
	public static Scanner scr;   
	public static String yearmonth;
	public static String losturl;
	public static String beginday;
	public static String endday;
	public static String category;
	public static Integer pageindex;

	public static void main(String[] args) {
		File curdir = new File(".");
		File[] files = curdir.listFiles();
		for (File file : files) {
			String filename = file.getName();
			String[] filenameparts = filename.split("\\.");
			//只抽取年月.err.txt类型
			if(filenameparts.length == 3) {
				if (file.length() == 0) {  
					System.out.println("There is no err line.");  
				}
				else { 
					yearmonth = filenameparts[0];
					try {
						scr = new Scanner(new FileReader(file));
						while (scr.hasNextLine()){
							String line = scr.nextLine();
							//抽取错误网址
							losturl = parselosturl(line);
						    //parse url
							parse(losturl);
						    //crawl lost url
							losturlcrawl();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	//0:httpcode, 1:error type, 2:error url
	public static String parselosturl(String line) {
		// Lines are the HTTP status, the error type or parse code, and the URL joined by ">|<", so
		// index 2 is the URL. A line with fewer parts throws ArrayIndexOutOfBoundsException.
		String[] lineparts = line.split("\\>\\|\\<");
		return lineparts[2];
	}
	
	//return pn index, if not contained return -1
	public static Integer parsepageindex(String url) {
		Integer pn = -1;
		String[] urlparts = url.split("&");
		for (String parts : urlparts) { 
			String[] subparts = parts.split("=");
			if(subparts[0].contentEquals("pn")) {
				pn = Integer.valueOf(subparts[1]);
				break;
			}
		}
		return pn;	
	}
	
	public static void parse(String url) {
		String[] urlparts = url.split("&");
		for (String parts : urlparts) { 
			String[] subparts = parts.split("=");
			//find pn_index
			if(subparts[0].contentEquals("pn")) {
				pageindex = Integer.valueOf(subparts[1]);
			}
			//find begin_time
			if(subparts[0].contentEquals("beginTime")) {
				beginday = subparts[1];
			}
			if(subparts[0].contentEquals("endTime")) {
				endday = subparts[1];
			}
			//find category
			if(subparts[0].contentEquals("searchGroup")) {
				try {
					// searchGroup is percent-encoded in the logged URI, so it is decoded back to
					// the category text the worker sends.
					String strPtname = URLDecoder.decode(subparts[1],"utf8"); 
					System.out.println(strPtname);
					category = strPtname;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
		}
	}
	
	public static void losturlcrawl() {
		// Page 0 reruns the start page and all following pages through hcWorkerManager, while a
		// later page is fetched alone with hcWorker.
		if(pageindex==0) {
			//retry
			try {
				HttpclientWorker hcworker = new HttpclientWorker(yearmonth, category, false);
				hcworker.hcWorkerManager(category, beginday, endday, pageindex.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(pageindex>0) {
			//retry
			try {
				HttpclientWorker hcworker = new HttpclientWorker(yearmonth, category, false);
				hcworker.hcWorker(category, beginday, endday, pageindex.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
