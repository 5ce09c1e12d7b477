/*
 * Reads a saved month file and adds the URL field of each line to the shared dedupe set.
 * initreader must succeed before initexistnewsurl, which reads the scanner and then closes it.
 */
package es.draverel.zzw;

import java.io.FileReader;
import java.util.Scanner;

//加载已存在的网址
public class LoadNewsItems {
	public Scanner newsurlscanner;
	
	public Boolean initreader(String filename) {
		Boolean result = false;
		try {
			//指定读取文件句柄
			newsurlscanner = new Scanner(new FileReader(filename));
			if (newsurlscanner != null){
				System.out.println(filename + " exist!");
				result = true;
			}
			else {
				System.out.println(filename + " not exist!");
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//Hash table 新闻url
	public void initexistnewsurl() {
		while (newsurlscanner.hasNextLine()) {
			String line = newsurlscanner.nextLine();
			//类别>|<时间>|<标题>|<作者>|<简介>|<链接
			String[] tokens = line.split("\\>\\|\\<");
			// The URL is the sixth ">|<" field; a line with fewer fields throws
			// ArrayIndexOutOfBoundsException.
			String url = tokens[5];
			DelDupNewsItems ddni = DelDupNewsItems.getInstance();
			ddni.insertNewsUrl(url);
		}
		newsurlscanner.close();
	}
}
