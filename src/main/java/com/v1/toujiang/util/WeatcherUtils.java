/*
 * Fetches weather text for a city along two independent routes. The static route reads a SOAP
 * template from a stream and puts the city in place of $city (readSoapFile, replace,
 * readInputStream). It then POSTs the result to a fixed web service and picks one value out of the
 * reply's <string> elements (parseResponseXML). The instance route makes two GETs through
 * NormalHttpClient: the first body must contain "id=...;" to yield a city code, and the second,
 * whose URL is built from that code, must contain a "weather1" field. formatCityName is a separate
 * helper that strips administrative words from a name.
 */
package com.v1.toujiang.util;

import android.text.TextUtils;
import android.util.Xml;

import com.iss.httpclient.NormalHttpClient;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.httpclient.core.HttpResponse;
import com.iss.httpclient.core.ParameterList;
import com.v1.toujiang.exception.NetException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WeatcherUtils {
	
    private static final String TAG = "WeatcherUtils";
	
	/**
	 * Words removed by formatCityName, applied in this order; each is removed wherever it occurs,
	 * not only at the end.
	 */
	private static String[] formatCitykeys = new String[]{
		"市","地区","自治州","自治县","特别行政区","林区"
	};
	
	/**
	 * 格式化城市，去掉"市"、"地区"、"自治州"等后缀
	 * 昌吉市   替换市
	 * @param cityname
	 */
	public static String formatCityName(String cityname){
		
		// Null or empty input yields "" rather than null.
		if(TextUtils.isEmpty(cityname)){
			return ""; 
		}
		Logger.i(TAG,"格式化城市之前cityname="+cityname);
		
		// Each key goes through String.replaceAll, so every occurrence anywhere in the name is
		// removed: "昌吉市" becomes "昌吉". The keys contain no regex metacharacters, so they match
		// literally.
		for (int i = 0,len = formatCitykeys.length; i < len; i++) {
			cityname = cityname.replaceAll(formatCitykeys[i], "");
		}
		Logger.i(TAG,"格式化城市之后cityname="+cityname);
		return cityname;
	}
	
	/**
	 * 获得以下天气XML字符串
	 * @param in SOAP模板
	 * @param url 城市名
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
    public static String getCityWeatch(InputStream in,String url) throws IOException, XmlPullParserException {
    	byte[] data = null;
        //1.读取SOAP模板并替换城市参数
        String soap = readSoapFile(in,url);
        Logger.i(TAG,"城市名soap="+soap);
        // getBytes() encodes with the platform default charset, and Content-Length below is taken
        // from this same array so it matches the bytes written.
        data = soap.getBytes();//把xml转成字节数组
        //2.创建一个网址
        URL url1=new URL("http://webservice.webxml.com.cn/WebServices/WeatherWS.asmx");
        //3.获得服务器连接
        HttpURLConnection con=(HttpURLConnection) url1.openConnection();
        //4.设置请求参数
         con.setRequestMethod("POST");
         // Only connecting is limited to 5 seconds; no read timeout is set here.
         con.setConnectTimeout(5*1000);
         // setDoOutput(true) must be set before getOutputStream(), otherwise writing the request
         // body fails.
         con.setDoOutput(true);
         con.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
         con.setRequestProperty("Content-Length", String.valueOf(data.length));
         //5.发送数据（xml格式的），发送给服务器。通过urlconnection获取到的输出留作写。
         OutputStream os=con.getOutputStream();
         os.write(data);
         os.flush();
         os.close();
         //6.判断请求码，如果是200，获取服务器写回的xml
         try {
         // Any status other than 200 returns null; the finally block disconnects in every case,
         // including when parsing throws.
         if(con.getResponseCode()==200){
          InputStream is=con.getInputStream();//is服务器写回浏览器的xml
          try {
           return parseResponseXML(is);
          } finally {
           is.close();
          }
        }
        return null;
         } finally {
          con.disconnect();
         }
    }
    
    /**
     * 解析以下xml字符串
     * @param is
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static String parseResponseXML(InputStream is) throws XmlPullParserException, IOException {
        XmlPullParser parser=Xml.newPullParser();
        //初始化解析器
        parser.setInput(is, "UTF-8");
        // Events are walked until END_DOCUMENT, and the text of each <string> element is collected
        // in document order.
        int type = parser.getEventType();
        List<String> result=new ArrayList<String>();
        while(type!=XmlPullParser.END_DOCUMENT){
         switch(type){
         case XmlPullParser.START_TAG:
          if("string".equals(parser.getName())){
           String temp=parser.nextText();//string标签
           result.add(temp);
          }
          break;
         }
         type=parser.next();
        }
        //多于8项时取第8项按空格拆分后的第2段
        if(result.size()>7){
        // With eight or more entries, the eighth is split on single spaces and its second piece is
        // returned: "a b" yields "b".
        String [] str_arr = result.get(7).split(" ");
        return str_arr[1];
        }
        else if(result.isEmpty()){
        	return null;
        }
        // With one to seven entries, only the first is returned; an empty list already returned
        // null.
        return result.get(0);
        }
    
    /**
	 * 获取SOAP文件明细，并将$city参数替换所传递的查询参数值
	 * @return
	 * @throws IOException 
	 */
    private static String readSoapFile(InputStream in,String city) throws IOException{
    	// readInputStream drains and closes the caller's stream, so a template stream serves a
    	// single call.
    	byte[] temp = WeatcherUtils.readInputStream(in);
    	// Bytes are decoded with the platform default charset.
    	String soapxml = new String(temp);
    	Map<String,String> paramsMap = new HashMap<String,String>();
    	paramsMap.put("city", city);
    	soapxml = replace(soapxml,paramsMap);
    	return soapxml;
    }
    
    /**
	 * 根据传入的参数对模版进行替换
	 * @param temp
	 * @param params
	 * @return
	 */
	private static String replace(String temp, Map<String, String> params) { 
		  
		String  key = "";
	    // A null or empty map returns the template unchanged.
	    if (params != null && !params.isEmpty()) {  
            Set<Map.Entry<String, String>> entries = params.entrySet();  
            for (Map.Entry<String, String> entry : entries) {  
                // The key becomes the regex \$city, matching the literal text "$city"; the dollar
                // is escaped because a bare $ is an end-of-input anchor.
                key = "\\$" + entry.getKey();  
                Pattern p = Pattern.compile(key);  
                Matcher m = p.matcher(temp);  
                if(m.find()){
                	// Matcher.replaceAll treats $ and \ in the replacement value specially, so a
                	// value containing them is read as group references or escapes.
                	temp = m.replaceAll(entry.getValue());
                }
            }  
        }  
	    
		return temp;
	}
    
	/**
	 * 从输入流中获取字节数组
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	private static byte[] readInputStream(InputStream inputStream) throws IOException {   
	    byte[] buffer = new byte[1024];   
	    int len = 0;   
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();   
	    // Reads 1024-byte chunks until read() returns -1; only the first len bytes of each chunk
	    // are copied, since the buffer's tail may still hold bytes from an earlier read.
	    while((len = inputStream.read(buffer)) != -1) {   
	        bos.write(buffer, 0, len);   
	        System.out.println(new String(buffer));   
	    }   
	    bos.close();
	    // Closes the caller's stream as well as the buffer.
	    inputStream.close();
	    return bos.toByteArray();   
	} 
    
    
    //1 跟据城市查询城市代码  3 查询城市代码天气  2 返回天气类型
/** 
  * 根据城市名去获取改城市的天气
  * @param cityName　城市名
  * @param url      
  * @throws Exception
  */
    public String getCityWeather(String cityName,String url) throws Exception{
    	//1 跟据城市查询城市代码    
    	String json = getJsonByGet(url , null);
    	// "-1" is returned when the first body has no "id=" or the second lookup finds no weather.
    	String code  = "-1";
    	Logger.i(TAG, "str之包含城市 代码字符串="+json);
    	//判断是否包含城市代码字符串
    	if(json.contains("id=")){
    		//1获取id位置
    		int indexStart = json.indexOf("id=");
    		// The code runs from just after "id=" (start + 3) up to the next ";": a body
    		// containing "id=123;" gives "123". If no ";" follows, indexOf returns -1 and
    		// substring throws.
    		int indexEnd = json.indexOf(";", indexStart);
    		//substring(m,n)包括m位置的字符,不包括n位置的字符
    		code = json.substring(indexStart + 3, indexEnd);
    		//3 查询城市代码天气  
    		String returnCode = getWeatherFromCityCode(code);
    		// A "-1" from the second lookup is passed on unchanged as the failure value.
    		if(returnCode.equals("-1")){
    			 code = "-1";
    		}else{
    		//2 返回天气类型
    		code = returnCode;
    		}
    	}else{
    		Logger.i(TAG, "城市"+cityName+"代码="+code);
    	}
    	return code;
    }
/**
 * 根据城市的 代码查询当前天气
 * 取weather1字段
 * @param cityCode
 * @return
 * @throws NetException 
 */
    private  String getWeatherFromCityCode(String cityCode) throws NetException{
    	  String result = "";
    	  String Weatherbefore = "http://m.weather.com.cn/atad/";
    	  String Weatherafter = ".html";
    	  // The request URL joins the fixed prefix, the code and ".html" with no encoding.
    	  String urlweather = Weatherbefore  + cityCode + Weatherafter;
		  //查询城市天气代码
		  String jsonWeather = getJsonByGet(urlweather , null);
		  Logger.i(TAG, "根据城市代码获取的天气.json="+jsonWeather);
		  if(jsonWeather.contains("\"weather1\":")){
			  int indexStart = jsonWeather.indexOf("\"weather1\":");
			  int indexEnd =  jsonWeather.indexOf("\",", indexStart);
			  // The key "weather1": is 11 characters long, so start + 12 also skips the value's
			  // opening quote, and the value ends at the next `",`: "weather1":"abc", yields abc.
			  // When the key is absent the result is "-1".
			  result = jsonWeather.substring(indexStart + 12     , indexEnd);
			  Logger.i(TAG, "解析出来的天气weather="+result);
		   }else{
			  result = "-1";
		   }
	      return result;
    }
  
    /**
	 * 请求post数据
	 */
	private String getJsonByPost(String url, ParameterList params) throws NetException {
		// A new client is made per call; HttpRequestException is printed and rethrown as
		// NetException with a user-facing message, so callers only see NetException.
		NormalHttpClient mclient = new NormalHttpClient();
		HttpResponse response = null;
		try {
			response = mclient.post(url, params);
		} catch (HttpRequestException e) {
			e.printStackTrace();
			throw new NetException("网络请求异常，请检查网络");
		}
		String json = response.getBodyAsString();
		Logger.d("json", url + "=" + json);
		return json;
	}
	
	/**
	 * 请求get数据
	 */
	private String getJsonByGet(String url, ParameterList params) throws NetException {
		// Same pattern as getJsonByPost but with GET; the body is read as a string and logged
		// together with its URL.
		NormalHttpClient mclient = new NormalHttpClient();
		HttpResponse response = null;
		try {
			response = mclient.get(url, params);
		} catch (HttpRequestException e) {
			e.printStackTrace();
			throw new NetException("网络请求异常，请检查网络");
		}
		String json = response.getBodyAsString();
		Logger.d("json", url + "=" + json);
		return json;
	}
}
