/*
 * Crawls search results for three categories month by month, from 12 down to 1 in each listed
 * year, and hands each month's first-to-last-day range to a HttpclientWorker. When a month's store
 * file exists, its saved URLs are loaded into the shared dedupe set first. From then on only the
 * current calendar month is fetched, and new items also go to a day file.
 */
package es.draverel.zzw;

import java.io.File;
import java.util.Calendar;

/**
 * 中证网爬虫：指定时间范围下的内容抓取.
 * 
 *  1.读抓过的文件<年>-<月>.txt，将新闻网址放入集合.
 *  2.抓取指定时间范围.
 *  3.保存新闻.
 */
public class App {
	private static String[] categories = {"股票", "新闻中心", "上市公司"};
	private static String[] years = {"2014"};
	private String keyword = "，";
	private static String beginday;
	private static String endday;
	private static String storefilename;
	/**
	 * Never reset, so once the first store file is found, every later month and year in the loop
	 * is skipped unless it is the current month.
	 */
	private static Boolean added = false;
	
	public static void main(String[] args) {
		for (String year : years) {
			Integer month = 12;
			while (month > 0) {
				storefilename = year +"-"+ month +".txt";
				File storefile = new File(storefilename);
				if (storefile.exists()) {
					LoadNewsItems lni = new LoadNewsItems();
					lni.initreader(storefilename);
					lni.initexistnewsurl();
					added = true;
				}
				//已有抓取记录时只抓取当前月份
				if(added) {
					Calendar date = Calendar.getInstance();
					Integer curmonth = date.get(Calendar.MONTH);
					// Calendar.MONTH counts from 0: in the sixth month it returns 5, and 5 + 1
					// matches the loop value 6.
					if((curmonth + 1) != month) {
						month--;
						continue;
					}
				}
				for (String category : categories) {
					//based on the dateRange, generate the dateRangeStrings
					initDateRange(year, month.toString());
					//warp the category & dateRangeStrings, and start worker 
					try {
						HttpclientWorker hcworker = new HttpclientWorker(year+"-"+month, category, added);
						hcworker.hcWorkerManager(category, beginday, endday, "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				month--;
			}
		}
	}

	//设置时间范围：指定年月的第一天到最后一天
	public static void initDateRange(String year, String month) {
		// Example: month "6" gives endday "<year>-6-30". clear() runs first to drop the current
		// date and time, so only the year and month decide the range.
		Calendar dateRange = Calendar.getInstance();
		//Calendar.getInstance() 返回的值包含当前日期，首先清空此时的时间，重新设置要剥取日期的时间
		dateRange.clear();
		//设置Calendar的获取的年
		dateRange.set(Calendar.YEAR, Integer.valueOf(year));
		//设置Calendar的获取的月，* Note: java 月份是从0~11, 这里需要-1
		dateRange.set(Calendar.MONTH,  Integer.valueOf(month)-1);
		// 获取Calendar指定格式的月份的第一天
		beginday = year+"-"+month+"-"+dateRange.getActualMinimum(Calendar.DAY_OF_MONTH);
		// 获取Calendar指定格式的月份的最后一天
		endday = year+"-"+month+"-"+dateRange.getActualMaximum(Calendar.DAY_OF_MONTH);
		System.out.println(beginday);
		System.out.println(endday);
	}
}
