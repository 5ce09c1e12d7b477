/*
 * Appends error lines to <name>.err.txt. FileWriter opens in append mode and the PrintWriter
 * flushes on each println, so lines reach the file before closeFile.
 */
package es.draverel.zzw;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

//2012-6 -> 2012-6.err.txt
public class SaveLostUrl {
	private PrintWriter savefilehandler;
	private String savefilepath = "";
	
	public SaveLostUrl(String filename) {
		savefilepath = filename + ".err.txt";
		try {
			savefilehandler = new PrintWriter(new FileWriter(savefilepath, true), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveIntoFile(String errurl) {
		savefilehandler.println(errurl);
	}
	
	public void closeFile() {
		savefilehandler.close();
	}
}
