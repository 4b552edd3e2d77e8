package com.pribeza.marking.util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class QHttpClient {

	/**
	 * Get方式提交数据
	 * @param strURL 地址
	 * @param strPost 入参
	 * @return 结果
	 * @throws Exception 
	 */
    public String httpGet(String strURL, String strPost) throws Exception {
        HttpResponse response = null;
		HttpEntity entity = null;
		String result = null;
		String url = strURL;//客户端提交内容(请求报文)  
		// strPost is appended as-is after "?", so it must already be URL-encoded. A null or empty
		// strPost leaves the URL unchanged.
		if(strPost!=null && !strPost.equals("")){
			url = url+"?"+strPost;
		}
		// 实例化HTTP方法  
		HttpGet request = new HttpGet(url);  
		// 获取HttpClient对象  
		HttpClient httpClient = new MyHttpClient(); 

		// 发送get请求  
		response = httpClient.execute(request);  
		// 读取服务器返回过来的json字符串数据  
		entity = response.getEntity();  
		if(entity!=null){
			result = EntityUtils.toString(entity);//返回结果  
		}
		// This cast holds because the client was created as MyHttpClient, which the other methods
		// assign to a DefaultHttpClient variable.
		DefaultHttpClient httpclient = (DefaultHttpClient) httpClient;
		List<Cookie> cookies = null;

		cookies = httpclient.getCookieStore().getCookies(); 
		if (!cookies.isEmpty()) {
			for (int i = 0; i < cookies.size(); i++) {
			}
		}
        return result;
    }

	/**
	 * Get方式提交数据
	 * @param strURL 地址
	 * @param map 入参
	 * @param token 令牌
	 * @return 结果
	 * @throws Exception 
	 */
	public String httpGet(String strURL, HashMap<String, String> map, String token) throws Exception {
		String result = null;
		HttpResponse response = null;
		HttpEntity entity = null;
		String url = strURL;//客户端提交内容(请求报文)
		int i=0;
		Set<Map.Entry<String, String>> entrySet=map.entrySet();//第一步：将Map的封装到Set里面去
		// Keys already in the URL are kept and the map value for them is skipped. With url "a?x=1"
		// and map {x:2}, x stays 1. The first entry is matched as "key=" anywhere in the URL, and
		// later entries as "&key=".
		for(Map.Entry<String, String> me:entrySet){//第二步：遍历Set，使用增强型for循环
			if(i==0){
				if(!url.contains(me.getKey().toString()+"=")){
						if(url.contains("?")){
							url = url + "&" + me.getKey() + "=" + encodeParam(me.getValue());
						} else {
							url = url + "?" + me.getKey() + "=" + encodeParam(me.getValue());
						}
					}
			}else{
				if(!url.contains("&"+me.getKey().toString()+"=")){
					url = url + "&" + me.getKey() + "=" + encodeParam(me.getValue());
				}
			}
			i++;
		}

		// This rewrites the whole URL; map values are already percent-encoded above, so only the
		// rest is affected: space becomes %20, # becomes %23, |
		// becomes %7C, and braces and backslashes are dropped. For example, "a b|{c}" becomes
		// "a%20b%7Cc".
		url = url.replace(" ","%20").replace("#","%23").replace("|","%7C")
				.replace("{", "")
				.replace("}", "")
				.replace("\\", "");
		Common.debugE("url="+url);
		// 实例化HTTP方法
		DefaultHttpClient httpClient = new MyHttpClient();
		HttpGet	request = new HttpGet(url);
		request.setHeader("Content-Type", "application/json;charset=utf-8");
		request.setHeader("Authorization", "Bearer "+token);
		// 发送get请求
		response = httpClient.execute(request);
		// 读取服务器返回过来的json字符串数据
		entity = response.getEntity();
		if(entity!=null){
			result = EntityUtils.toString(entity);//返回结果
			result = UnicodeDecoder.decode(result);
		}
		return result;
	}

	/**
	 * POST方式提交数据
	 * @param strURL 地址
	 * @param params 入参
	 * @return 结果
	 * @throws Exception 
	 */
    public String httpPost(String strURL, List<NameValuePair> params) throws Exception {
		HttpResponse response = null;
		strURL = strURL.replace(" ","%20").replace("#","%23").replace("|","%7C")
				.replace("{", "")
				.replace("}", "")
				.replace("\\", "");
		// 实例化HTTP方法  
		DefaultHttpClient httpClient = new MyHttpClient(); 
		HttpPost request = new HttpPost(strURL);
		// The 15000 ms connect timeout applies only to this new client instance.
		httpClient.getParams().setIntParameter("http.connection.timeout", 15000); // 设置连接超时

		// An exception inside this try is printed and then passed on to the caller.
		try {  
			if (params!= null) {  
				// Form encoding turns a space into "+". It is rewritten as %20, so "a b" is sent
				// as "a%20b".
				String data = URLEncodedUtils.format(params, HTTP.UTF_8 ).replace("+","%20");

				StringEntity  encoder = new StringEntity(data, HTTP.UTF_8 );  
				encoder.setContentType("application/x-www-form-urlencoded"); 
				request.setEntity(encoder);  
			}
			request.setHeader("Range", "bytes=");
			// 发送post请求  
			response = httpClient.execute(request);  
		} catch (Exception e) {  
			e.printStackTrace();  
			throw e;
		}  
		return DataUtils.httpResponseToString(response);
    }

	private static String encodeParam(String value) throws Exception {
		return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
	}
}
