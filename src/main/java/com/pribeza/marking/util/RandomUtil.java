/*
 * Produces random numeric strings: a millisecond timestamp raised by a random amount under 1000,
 * or a chosen count of random digits.
 */
package com.pribeza.marking.util;

import java.util.Random;

/**
 * 随机数工具类
 *
 */
public class RandomUtil {
	public static String randTime(){
		Random rand1=new Random();
		int i=rand1.nextInt(1000);
		return System.currentTimeMillis()+i+"";
	}
	
	public static String randStringNum(int Space){
		String str = "";
		Random rand2=new Random();
		for(int i=0;i<Space;i++){
			int j=rand2.nextInt(10);
			str = str + j;
		}
		return str + "";
	}
}
