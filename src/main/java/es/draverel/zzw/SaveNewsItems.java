/*
 * Appends result lines to a text file opened in append mode, flushing on each println, so reruns
 * add to earlier output rather than replacing it.
 */
package es.draverel.zzw;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

//2012-4 -> 2012-4.txt
public class SaveNewsItems {
	private PrintWriter savefilehandler;
	private String savefilepath = "";
	
	public SaveNewsItems(String filename) {
		savefilepath = filename + ".txt";
		try {
			savefilehandler = new PrintWriter(new FileWriter(savefilepath, true), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//增加日期，记录每日新新闻
	public SaveNewsItems(String filename, String daystr) {
		// Day variant: name "<yearmonth>" with day "7" gives "<yearmonth>-7.txt".
		savefilepath = filename + "-" + daystr + ".txt";
		try {
			savefilehandler = new PrintWriter(new FileWriter(savefilepath, true), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

		
	public void saveIntoFile(String result) {
		savefilehandler.println(result);
	}
	
	public void closeFile() {
		savefilehandler.close();
	}
}
