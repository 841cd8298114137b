/*
 * Holds a VO month-and-vaccine pair type and a static loop that flattens such pairs into one list
 * of strings.
 */
package com.syvivio.emb.utils;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	
	public static void init(){
		List<VO> list = new ArrayList<VO>(23);
		List<String> result = new ArrayList<String>();
		List<String> temp = new ArrayList<String>();
		for (VO vo:list){
			// temp records months already emitted, so entries (3, A) and (3, B) give 3, A, B.
			if (temp.contains(vo.getMonth())){
				result.add(vo.getVaccine());
			} else {
				temp.add(vo.getMonth());
				result.add(vo.getMonth());
				result.add(vo.getVaccine());
			}
		}
	}
	
	class VO {
		
		private String vaccine;
		private String month;
		
		public String getMonth() {
			return month;
		}
		public void setMonth(String month) {
			this.month = month;
		}
		public String getVaccine() {
			return vaccine;
		}
		public void setVaccine(String vaccine) {
			this.vaccine = vaccine;
		}
		
	}
	
}
