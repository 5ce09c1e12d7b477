/*
 * Re-crawls every month, 12 down to 1, of each listed year for each of three categories, with
 * category as the outer loop. No saved URLs are loaded and false is passed as the added flag, so
 * results go only to month files and the error file.
 */
package es.draverel.zzw;

import java.util.Calendar;

/**
 * 中证网爬虫：指定时间范围下的内容抓取.
 */
public class AppDaily {
	private static String[] categories = {"股票", "新闻中心", "上市公司"};
	private static String[] years = {"2012","2013"};
	private String keyword = "，";
	private static String beginday;
	private static String endday;
	
	public static void main(String[] args) {
		if(args.length!=2) {
			System.out.println("error for command parameters.");
		}
		for (String category : categories) {
			for (String year : years) {
				for (Integer month = 12; month > 0; month--) {
					//based on the dateRange, generate the dateRangeStrings
					initDateRange(year, month.toString());
					//warp the category & dateRangeStrings, and start worker 
					try {
						HttpclientWorker hcworker = new HttpclientWorker(year+"-"+month, category, false);
						hcworker.hcWorkerManager(category, beginday, endday, "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	//设置时间范围：指定年月的第一天到最后一天
	public static void initDateRange(String year, String month) {
		// Example: month "2" of a leap year gives "<year>-2-1" and "<year>-2-29". The results go
		// into static fields that the caller reads right after this call.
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
