/*
 * Maps a birth month and day to a constellation, and a year to a zodiac animal, by table lookup.
 */
package com.lorlenor.xzb.utils;

/**
 * 由生日得到星座和生肖(生肖只按公历年份算)
 */
public class GetZodiacAndConstellation {

	/** 每月里新星座开始的日子, 与CONSTELLATIONS对应: 1月20日起水瓶座 ... 12月22日起魔蝎座 */
	private static final int[] START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final String[] CONSTELLATIONS = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "魔蝎座" };
	private static final String[] ZODIACS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	/** month从1开始 */
	public static String getConstellation(int month, int day) {
		// Before the start day the date belongs to the previous sign, and (month+10)%12 is month-2
		// wrapped. For example, January 10 gives index 11 and March 20 gives index 1.
		return day >= START_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[(month + 10) % 12];
	}

	/** 公元4年为鼠年 */
	public static String getChineseZodiac(int year) {
		// The second modulo keeps the index in 0..11 for years below 4: year 1 gives -3, which
		// becomes 9.
		return ZODIACS[((year - 4) % 12 + 12) % 12];
	}
}
