/*
 * Response entity whose BaseEntity type parameter is the inner class RestltInfo4, which wraps one
 * RegistVcodeResultInfo under data.
 */
package com.v1.toujiang.domain;

public class RegistVcodeEntity extends BaseEntity<RegistVcodeEntity.RestltInfo4>{
	  public  class RestltInfo4
	   {
		   private RegistVcodeResultInfo data;
   
		   public RegistVcodeResultInfo getData() {
			   return data;
	   }

		   public void setData(RegistVcodeResultInfo data) {
			   this.data = data;
	   }
	   }
}
