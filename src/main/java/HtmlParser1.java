/*
 * Reads a locally saved HTML page as GB2312, selects every div whose class attribute is productM,
 * and prints each product's type, detail URL, network standard and screen size. Navigation uses
 * fixed child positions: the div's child 1, then that node's child 1 is the link whose HTML two
 * regexes match, and its child 3 is the parameter block. The parameter block is reparsed,
 * flattened to plain text, and cut apart by the positions of its labels.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.visitors.TextExtractingVisitor;

/**
 * @description 解析网页
 */
public class HtmlParser1 {
	public static void main(String[] args) throws Exception {
		//1. 利用htmlParser取得页面中包含所有链接的部分
		Parser parser = new Parser("D:\\save\\iphone.html");
		parser.setEncoding("GB2312");
		TagNameFilter filter = new TagNameFilter("div");
		NodeFilter filter1 = new HasAttributeFilter("class","productM");
		NodeFilter ndFilter = new AndFilter(filter,filter1);
		NodeList nodes = parser.extractAllNodesThatMatch(ndFilter);
		//2. 利用正则表达式解析提取手机类型,url,制式,屏幕尺寸
		String regex = "(.*)title=\"(.*)\"\\starget(.*)";
		// Group 2 is the href value that is immediately followed by whitespace and title=.
		String regex1 = "(.*)href=\"(.*)\"\\stitle=(.*)";
		if(nodes != null){
			for(int i = 0; i < nodes.size(); i++){
				Node nd = nodes.elementAt(i).getChildren().elementAt(1);
				NodeList nodes1 = nd.getChildren();
				Node nd1 = nodes1.elementAt(1);
				System.out.println("------------------");
				//手机类型
				Pattern pat = Pattern.compile(regex);
				Matcher mat = pat.matcher(nd1.toHtml());
				// group(2) can only be read after a successful match, so the anchor HTML must fit
				// the pattern or the next line throws IllegalStateException.
				mat.matches();
				System.out.println("type:"+ mat.group(2));
				//获取具体页面
				Pattern pat1 = Pattern.compile(regex1);
				Matcher mat1 = pat1.matcher(nd1.toHtml());
				mat1.matches();
				System.out.println("url :"+ mat1.group(2));
				//解析手机参数部分
				Node nd2 = nodes.elementAt(i).getChildren().elementAt(1)
						.getChildren().elementAt(3);
				Parser parser1 = new Parser(nd2.toHtml());
				parser1.setEncoding("GB2312");
				TextExtractingVisitor visitor = new TextExtractingVisitor();
				parser1.visitAllNodesWith(visitor);
				String text = visitor.getExtractedText();
				// Assumes the text opens with the standard label plus two more characters; for
				// "手机制式:  GSM| 主屏尺寸:..." the start is 5+2=7 and style is "GSM".
				String style = text.substring("手机制式:".length()+2,text.indexOf("| 主屏尺寸:"));
				System.out.println("style:" + style);
				int pos2 = text.indexOf("主屏尺寸:");
				int pos1 = pos2+"主屏尺寸:".length();
				// For "主屏尺寸:3.5英寸" the slice runs from just past the label to 英寸, giving "3.5".
				String size = text.substring(pos1,text.indexOf("英寸"));
				System.out.println("size:"+size);
			}
		}
	}
}
