/*
 * Static string helpers for scraped page content. They strip line breaks or tabs with regex
 * replacement, and flatten HTML to text with htmlparser's text-extracting visitor using UTF-8. A
 * literal find-and-replace loop decodes a fixed set of HTML entities in titles.
 */
package com.lanlador.dianping;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Parser;
import org.htmlparser.visitors.TextExtractingVisitor;

public class CommonTool {
	public static String getExtractedString(String content){
		//去掉回车换行
		Pattern p = Pattern.compile("\r|\n");
		Matcher m = p.matcher(content);
		String after = m.replaceAll("");
		return after;
	}
	
	public static String getNoTab(String content){
		Pattern p = Pattern.compile("\t");
		Matcher m = p.matcher(content);
		String after = m.replaceAll("");
		return after;
	}
	
	public static String getPureText(String content){
		String text = null;
		try {
			TextExtractingVisitor visitor=new TextExtractingVisitor();
			Parser parser1=new Parser(content);
			parser1.setEncoding("UTF-8");
			parser1.visitAllNodesWith(visitor);
			text = visitor.getExtractedText();
		} catch (Exception e) {
			// On a parse failure the trace is printed and null is returned.
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * Order matters: "&amp;" is decoded before "&lt;", so "&amp;lt;" becomes "&lt;" and then "<".
	 */
	public static String clearTitle(String title){
		title = replace("&#39;","'",title);
		title = replace("&amp;","&",title);
		title = replace("&lt;","<",title);
		title = replace("&nbsp;"," ",title);
		title = replace("&gt;",">",title);
		title = replace("&quot;","\"",title);
		return title;
	}
	
	/**
	 * Returns null when any argument is null; otherwise it replaces matches left to right, e.g.
	 * replace("&amp;","&","a&amp;b") gives "a&b".
	 */
	public static String replace(String from,String to,String source){
		if(source == null || from == null || to == null)
		{
		   return null;
		}
		StringBuffer bf =new StringBuffer("");
		int index = -1;
		while((index = source.indexOf(from)) != -1)
		{
		  bf.append(source.substring(0,index)+to);
		  // Cutting source past the match means the inserted text is never searched again.
		  source = source.substring(index +from.length());
		  index = -1;
		}
		bf.append(source);
		return bf.toString();
	}
	
	public static void main(String args[]){
		// clearTitle is static, so calling it through this instance resolves to the class method.
		CommonTool at = new CommonTool();
		System.out.println(at.clearTitle("Mac&#39;s Beer &amp; Wine Midtown Liquor.txt"));
	}
}
