/*
 * Holds one process-wide set of news URLs. insertNewsUrl returns true only for a URL not yet
 * added, which callers use to drop duplicates.
 */
package es.draverel.zzw;

import java.util.HashSet;
import java.util.Set;

//是否插入新闻url，实现去重
public class DelDupNewsItems {
	private static DelDupNewsItems uniqueInstance;
	private Set existnewsitems = new HashSet<>();//hash
	
	public synchronized static DelDupNewsItems getInstance() {
		if(uniqueInstance == null) {
			uniqueInstance = new DelDupNewsItems();
		}
		return uniqueInstance;
	}
	
	public Boolean insertNewsUrl(String url) {
		return existnewsitems.add(url);
	}
}
