/*
 * Stand-in for the web sites that the crawler reads and that cannot be reached here:
 * www.dianping.com (city page, category and district list pages, shop pages), the maps.google.com
 * CSV geocoder that GetJingWei asks, and www.yelp.com (search result and business pages).
 * It builds those pages from the small data set below. The program reaches it as its HTTP proxy:
 *   java stubs/SiteStandIn.java 8080
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080 ...
 * so every request arrives with its whole URL and is answered by host and path. Anything else: 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteStandIn {
	/** The categories of the city page, in ComData.wordMap's order: name, URL number, then sub-categories as name:gID. */
	static final String[][] CATEGORIES = {
		{"美食", "10", "北京菜:311", "川菜:322", "火锅:317"},
		{"休闲娱乐", "30", "KTV:1877", "酒吧:1875"},
		{"购物", "20", "综合商场:4613", "服饰鞋包:4620"},
		{"丽人", "50", "美发:4611", "美容/SPA:4639"},
		{"结婚", "55", "婚纱摄影:4616", "婚宴:6841"},
		{"运动健身", "45", "健身中心:4633", "游泳馆:4641"},
		{"酒店", "60", "五星级酒店:6852", "经济型酒店:6853"},
		{"生活服务", "80", "干洗店:4664", "家政:4621", "宠物:326"}
	};
	/** Districts: ID, name, the number of shops the site lists for it (over 750 means it is read by business area). */
	static final String[][] DISTRICTS = {
		{"17", "海淀区", "17"},
		{"14", "朝阳区", "812"}
	};
	/** Business areas: ID, name, district ID. */
	static final String[][] AREAS = {
		{"1488", "中关村", "17"},
		{"1489", "五道口", "17"},
		{"1465", "三里屯", "14"},
		{"2578", "国贸", "14"}
	};
	/** Shops: ID, name, kind, area ID, address, phone, latitude, longitude, rating, flavor, environment, service, price. */
	static final String[][] SHOPS = {
		{"500101", "金百万烤鸭", "北京菜", "1488", "海淀区中关村大街19号", "010-82486677", "39.9834", "116.3161", "4.0", "24", "20", "21", "98"},
		{"500102", "眉州东坡酒楼", "川菜", "1488", "海淀区中关村东路66号", "010-62670808", "39.9842", "116.3298", "3.5", "22", "19", "18", "76"},
		{"500103", "海底捞火锅", "火锅", "1488", "海淀区海淀大街8号", "010-62625566", "39.9815", "116.3089", "4.5", "25", "22", "27", "102"},
		{"500104", "西贝莜面村", "西北菜", "1488", "海淀区苏州街18号", "010-62668855", "39.9761", "116.3070", "4.0", "23", "20", "22", "85"},
		{"500105", "鼎泰丰", "台湾菜", "1488", "海淀区丹棱街16号", "010-57316868", "39.9805", "116.3112", "4.5", "25", "23", "24", "120"},
		{"500106", "巴国布衣", "川菜", "1488", "海淀区知春路7号", "010-82356666", "39.9768", "116.3363", "3.5", "21", "19", "18", "72"},
		{"500107", "俏江南", "川菜", "1488", "海淀区中关村大街11号", "010-59863388", "39.9821", "116.3164", "4.0", "22", "24", "21", "145"},
		{"500108", "护国寺小吃", "小吃", "1488", "海淀区北三环西路甲32号", "010-62183226", "39.9663", "116.3283", "3.5", "20", "14", "15", "28"},
		{"500109", "九头鹰酒家", "湘菜", "1488", "海淀区双榆树东里38号", "010-62181866", "39.9702", "116.3304", "3.5", "20", "19", "18", "88"},
		{"500110", "京味斋", "北京菜", "1489", "海淀区成府路28号", "010-62799898", "39.9925", "116.3381", "3.5", "21", "17", "17", "65"},
		{"500111", "桃园眷村", "早餐", "1489", "海淀区成府路35号", "010-62796363", "39.9931", "116.3366", "3.5", "20", "18", "16", "35"},
		{"500112", "云南过桥米线", "云南菜", "1489", "海淀区五道口华清嘉园1号", "010-82386655", "39.9928", "116.3372", "3.0", "18", "14", "15", "30"},
		{"500113", "韩国馆", "韩国料理", "1489", "海淀区五道口东升大厦2层", "010-62312211", "39.9919", "116.3388", "3.5", "21", "16", "17", "70"},
		{"500114", "醉爱", "川菜", "1489", "海淀区王庄路1号", "010-62328080", "39.9943", "116.3402", "3.5", "20", "18", "17", "60"},
		{"500115", "宏状元", "粥店", "1489", "海淀区学院路30号", "010-62325656", "39.9897", "116.3519", "3.5", "19", "17", "16", "40"},
		{"500116", "东来顺饭庄", "火锅", "1489", "海淀区成府路16号", "010-62771166", "39.9916", "116.3327", "4.0", "22", "19", "19", "90"},
		{"500117", "庆丰包子铺", "小吃", "1489", "海淀区五道口购物中心1层", "010-62359898", "39.9926", "116.3395", "3.0", "18", "12", "13", "20"},
		{"500201", "那家小馆", "北京菜", "1465", "朝阳区工体北路4号", "010-65528866", "39.9338", "116.4502", "4.0", "23", "21", "20", "95"},
		{"500202", "大董烤鸭店", "北京菜", "1465", "朝阳区团结湖北口3号", "010-65822892", "39.9296", "116.4654", "4.5", "26", "24", "23", "260"},
		{"500203", "茶餐厅", "港式", "1465", "朝阳区三里屯路19号", "010-64176677", "39.9354", "116.4553", "3.5", "20", "18", "17", "75"},
		{"500204", "外婆家", "江浙菜", "2578", "朝阳区建国门外大街1号", "010-65058899", "39.9087", "116.4592", "4.0", "22", "21", "19", "68"},
		{"500205", "新大陆中国厨房", "北京菜", "2578", "朝阳区建国门外大街1号国贸大酒店", "010-65052277", "39.9098", "116.4605", "4.5", "25", "26", "25", "380"}
	};
	/** Reviewers: member ID, name, contribution ("" where the site shows none). */
	static final String[][] MEMBERS = {
		{"2034511", "吃货小王", "4521"},
		{"1873402", "北京胡同", "980"},
		{"3310027", "lily米粒", ""},
		{"902231", "老饕", "12870"},
		{"4418893", "路过的猫", "35"}
	};
	/** Reviews: impression (msstar), flavor, environment, service, price, text. */
	static final String[][] REVIEWS = {
		{"50", "4", "3", "4", "90", "味道很正宗，招牌菜一定要点，服务员也很热情。"},
		{"40", "3", "3", "3", "80", "周末人比较多，等了半个小时，菜的分量还可以。"},
		{"30", "3", "2", "2", "70", "环境一般，上菜有点慢，不过价格实惠。"},
		{"40", "4", "4", "3", "110", "和朋友聚餐来的，环境不错，适合聊天。"}
	};
	/** Yelp businesses: ID, name, street, zip, phone, price, latitude, longitude, hours, parking, website, category. */
	static final String[][] BIZ = {
		{"newbury-comics-boston", "Newbury Comics", "348 Newbury St", "02115", "(617) 236-4930", "$$", "42.3483", "-71.0870", "Mon-Sat 10 am - 10 pm", "Street", "http://www.newburycomics.com", "Music & DVDs"},
		{"macs-beer-and-wine-boston", "Mac's Beer & Wine", "108 Tremont St", "02108", "(617) 523-1010", "$", "42.3569", "-71.0615", "Mon-Sun 9 am - 11 pm", "Street", "", "Beer, Wine & Spirits"},
		{"copley-place-boston", "Copley Place", "100 Huntington Ave", "02116", "(617) 262-6600", "$$$", "42.3474", "-71.0776", "Mon-Sat 10 am - 8 pm", "Garage", "http://www.simon.com", "Shopping Centers"},
		{"brattle-book-shop-boston", "Brattle Book Shop", "9 West St", "02111", "(617) 542-0210", "$$", "42.3552", "-71.0617", "Mon-Sat 9 am - 5:30 pm", "Street", "http://www.brattlebookshop.com", "Bookstores"},
		{"converse-boston", "Converse", "348 Newbury St", "02115", "(617) 424-5400", "$$", "42.3485", "-71.0865", "Mon-Sat 10 am - 8 pm", "Street", "http://www.converse.com", "Shoe Stores"},
		{"black-ink-boston", "Black Ink", "101 Charles St", "02114", "(617) 723-3883", "$$", "42.3582", "-71.0705", "Mon-Sun 10 am - 7 pm", "Street", "", "Gift Shops"},
		{"trident-booksellers-boston", "Trident Booksellers & Cafe", "338 Newbury St", "02115", "(617) 267-8688", "$$", "42.3487", "-71.0862", "Mon-Sun 8 am - 12 am", "Street", "http://www.tridentbookscafe.com", "Bookstores"},
		{"faneuil-hall-boston", "Faneuil Hall Marketplace", "4 S Market St", "02109", "(617) 523-1300", "$$", "42.3600", "-71.0548", "Mon-Sat 10 am - 9 pm", "Garage", "http://www.faneuilhallmarketplace.com", "Shopping Centers"},
		{"bodega-boston", "Bodega", "6 Clearway St", "02115", "(617) 421-1550", "$$$", "42.3456", "-71.0860", "Mon-Sat 11 am - 7 pm", "Street", "http://www.bdgastore.com", "Shoe Stores"},
		{"twentieth-century-ltd-boston", "Twentieth Century Ltd", "73 Charles St", "02114", "(617) 742-1031", "$$$", "42.3575", "-71.0701", "Tue-Sat 11 am - 6 pm", "Street", "", "Jewelry"},
		{"cambridge-naturals-boston", "Cambridge Naturals", "23 White St", "02140", "(617) 492-4452", "$$", "42.3889", "-71.1194", "Mon-Sun 9 am - 8 pm", "Private Lot", "http://www.cambridgenaturals.com", "Health Markets"},
		{"lush-boston", "Lush", "166 Newbury St", "02116", "(617) 375-5874", "$$", "42.3504", "-71.0776", "Mon-Sat 10 am - 8 pm", "Street", "http://www.lush.com", "Cosmetics & Beauty Supply"},
		{"society-of-arts-and-crafts-boston", "Society of Arts & Crafts", "175 Newbury St", "02116", "(617) 266-1810", "$$$", "42.3502", "-71.0780", "Tue-Sat 10 am - 6 pm", "Street", "http://www.societyofcrafts.org", "Art Galleries"}
	};
	static final String[] BIZ_REVIEWS = {
		"Great selection and the staff really know their stuff.",
		"A bit pricey, but you won't find these anywhere else in town.",
		"Crowded on weekends; go on a weekday morning if you can.",
		"Friendly people, easy to find, and they had exactly what I wanted."
	};

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", SiteStandIn::handle);
		server.start();
		System.out.println("stand-in listening on 127.0.0.1:" + args[0]);
	}

	static void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		String path = uri.getPath();
		String page = null;
		try {
			if ("www.dianping.com".equals(host)) {
				page = dianping(path);
			} else if ("maps.google.com".equals(host) && path.equals("/maps/geo")) {
				page = geocode(param(uri, "q"));
			} else if ("www.yelp.com".equals(host)) {
				page = yelp(path, uri);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		byte[] body = (page == null ? "<html><body>404 Not Found</body></html>" : page).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(page == null ? 404 : 200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static String param(URI uri, String name) throws IOException {
		String query = uri.getRawQuery();
		if (query == null) return null;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
		}
		return null;
	}

	static final Pattern LIST = Pattern.compile("/search/category/2/(\\d+)/g(\\d+)(?:r(\\d+))?(?:p(\\d+)/g10(?:g\\d+)?)?");
	static final Pattern SHOP = Pattern.compile("/shop/(\\d+)");

	static String dianping(String path) {
		if (path.equals("/shopall/2/0")) return cityPage();
		Matcher m = SHOP.matcher(path);
		if (m.matches()) return shopPage(find(SHOPS, m.group(1)));
		m = LIST.matcher(path);
		if (m.matches()) return listPage(m.group(1), m.group(2), m.group(3), m.group(4) == null ? 1 : Integer.parseInt(m.group(4)));
		return null;
	}

	static String[] find(String[][] rows, String id) {
		for (String[] row : rows) if (row[0].equals(id)) return row;
		return null;
	}

	static String head(String title) {
		return "<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n<title>" + title + "</title>\n</head>\n<body>\n";
	}

	static String cityPage() {
		StringBuilder sb = new StringBuilder(head("北京全部分类"));
		sb.append("<div class=\"box shopallCate\">\n");
		for (String[] c : CATEGORIES) {
			sb.append("<dl>\n<dt><a href=\"/search/category/2/").append(c[1]).append("\" class=\"Bravia\">").append(c[0]).append("</a></dt>\n<dd><ul>\n");
			for (int i = 2; i < c.length; i++) {
				String[] sub = c[i].split(":");
				sb.append("<li><a href=\"/search/category/2/").append(c[1]).append("/g").append(sub[1]).append("\" class=\"B\">").append(sub[0]).append("</a></li>\n");
			}
			sb.append("</ul></dd>\n</dl>\n");
		}
		return sb.append("</div>\n</body>\n</html>\n").toString();
	}

	/** The shops of a district or business area (all shops when region is null). */
	static List<String[]> shopsIn(String region) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] shop : SHOPS) {
			if (region == null || shop[3].equals(region) || find(AREAS, shop[3])[2].equals(region)) list.add(shop);
		}
		return list;
	}

	/** A category list page: the districts with their counts, the business areas of the chosen district, and page n of its shops, 15 a page. */
	static String listPage(String cat, String sub, String region, int n) {
		String base = "/search/category/2/" + cat + "/g" + sub;
		StringBuilder sb = new StringBuilder(head("北京商户列表"));
		sb.append("<div id=\"region-nav\">\n");
		for (String[] d : DISTRICTS) {
			sb.append("<a href=\"").append(base).append("r").append(d[0]).append("\" class=\"chengqu\">").append(d[1]).append("<span class=\"num\">(").append(d[2]).append(")</span></a>\n");
		}
		sb.append("</div>\n");
		String[] area = region == null ? null : find(AREAS, region);
		String district = area != null ? area[2] : region;
		if (district != null) {
			sb.append("<div id=\"region-nav-sub\">\n");
			for (String[] a : AREAS) {
				if (!a[2].equals(district)) continue;
				sb.append("<a href=\"").append(base).append("r").append(a[0]).append("\" class=\"district\">").append(a[1]).append("<span class=\"num\">(").append(shopsIn(a[0]).size()).append(")</span></a>\n");
			}
			sb.append("</div>\n");
		}
		List<String[]> shops = shopsIn(region);
		String listBase = region == null ? base : base + "r" + region;
		sb.append("<div id=\"searchList\">\n");
		for (int i = (n - 1) * 15; i >= 0 && i < shops.size() && i < n * 15; i++) {
			String[] s = shops.get(i);
			sb.append("<dl class=\"shopList\"><dt><a href=\"/shop/").append(s[0]).append("\">").append(s[1]).append("</a></dt>\n");
			sb.append("<dd><ul class=\"remark\">\n<li><a href=\"/shop/").append(s[0]).append("#ur\">").append(reviewsOf(s).size()).append("封点评</a></li>\n</ul></dd></dl>\n");
		}
		sb.append("</div>\n");
		if (n * 15 < shops.size()) {
			sb.append("<div class=\"Pages\"><a href=\"").append(listBase).append("p").append(n + 1).append("/g10g").append(sub).append("\" class=\"PageLink\">").append(n + 1).append("</a></div>\n");
		}
		return sb.append("</body>\n</html>\n").toString();
	}

	/** A shop's reviews: each shop is reviewed by the members whose turn its ID gives. */
	static List<String[]> reviewsOf(String[] shop) {
		List<String[]> list = new ArrayList<String[]>();
		int id = Integer.parseInt(shop[0]);
		// The reviews are made up from the shop ID rather than taken from real reviewers. For
		// 500101: 500101 % 3 = 2, so there are four reviews. Because 500101 % 5 = 1, the reviewers
		// are members 1, 2, 3 and 4. Because 500101 % 4 = 1, the review texts alternate between
		// REVIEWS[1] and REVIEWS[3].
		for (int i = 0; i < 2 + id % 3; i++) {
			String[] member = MEMBERS[(id + i) % MEMBERS.length];
			String[] review = REVIEWS[(id + 2 * i) % REVIEWS.length];
			list.add(new String[] {member[0], member[1], member[2], review[0], review[1], review[2], review[3], review[4], review[5]});
		}
		return list;
	}

	static String shopPage(String[] s) {
		if (s == null) return null;
		String[] area = find(AREAS, s[3]);
		String[] district = find(DISTRICTS, area[2]);
		StringBuilder sb = new StringBuilder("<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n");
		sb.append("<meta name=\"Keywords\" content=\"").append(s[1]).append(",").append(s[2]).append(",北京,").append(area[1]).append(",").append(s[1]).append("电话,").append(s[1]).append("地址\"/>\n");
		sb.append("<title>").append(s[1]).append("</title>\n</head>\n<body>\n");
		sb.append("<div id=\"shopInfo\" class=\"shop-wrap\">\n<h1 class=\"shop-title\">").append(s[1]).append("</h1>\n");
		sb.append("<div class=\"shop-photo\"><a href=\"/shop/").append(s[0]).append("/photos\"><img title=\"").append(s[1]).append("\" src=\"http://i1.dpfile.com/pc/").append(s[0]).append(".jpg\"/></a><a href=\"/shop/").append(s[0]).append("/photos\">相册</a></div>\n");
		sb.append("<div class=\"comment-rst\"><meta itemprop=\"rating\" content=\"").append(s[8]).append("\" />");
		sb.append("<span>&nbsp;&nbsp;口味&nbsp;<span class=\"Color9 Bold\">").append(s[9]).append("</span>&nbsp;&nbsp;环境&nbsp;<span class=\"Color9 Bold\">").append(s[10]);
		sb.append("</span>&nbsp;&nbsp;服务&nbsp;<span class=\"Color9 Bold\">").append(s[11]).append("</span>&nbsp;&nbsp;人均&nbsp;<span class=\"Color9 Bold\">").append(s[12]).append("</span><span>&nbsp;&nbsp;&nbsp;</span></span></div>\n");
		sb.append("<div class=\"shop-addr\"><span itemprop=\"locality region\"><a href=\"/search/category/2/10/r").append(district[0]).append("\">").append(district[1]).append("</a></span>\n");
		sb.append("<span itemprop=\"street-address\">").append(s[4]).append("<span>&nbsp;&nbsp;<a href=\"http://maps.google.com/maps?saddr=&daddr=").append(s[4]).append("&dirflg=r\" target=\"_blank\">公交/驾车</a></span></span></div>\n");
		sb.append("<div class=\"shop-tel\"><span itemprop=\"tel\">").append(s[5]).append("</span>&nbsp;&nbsp;<span class=\"Color7\">添加分店</span></div>\n");
		sb.append("<dl class=\"intro\"><dt>餐厅氛围:</dt><dd>朋友聚餐 家庭聚会 <a class=\"more\">取消显示更多</a></dd></dl>\n");
		sb.append("<dl class=\"intro\"><dt>餐厅特色</dt><dd>可以刷卡 有停车位 <a class=\"more\">取消显示更多</a></dd></dl>\n");
		sb.append("<dl class=\"intro\"><dt>网友推荐</dt><dd>").append(s[2]).append("招牌菜 <a class=\"more\">取消显示更多</a></dd></dl>\n");
		// Every shop gets these same opening hours, and the same atmosphere and features lines
		// above them. Real shop pages show each shop's own details.
		sb.append("<dl class=\"intro\"><dt>营业时间:</dt><dd>10:00-22:00</dd></dl>\n");
		sb.append("<dl class=\"intro\"><dt>公交信息:</dt><dd>").append(area[1]).append("站</dd></dl>\n</div>\n");
		sb.append("<div class=\"comment-list\">\n");
		for (String[] r : reviewsOf(s)) {
			sb.append("<dl class=\"contList\"><dt><a href=\"/member/").append(r[0]).append("\"><img src=\"http://i2.dpfile.com/pc/").append(r[0]).append(".jpg\" title=\"").append(r[1]).append("\"/></a>");
			if (r[2].length() > 0) sb.append("&nbsp;&nbsp;<span class=\"star").append(r[2].length() * 10).append("\" title=\"贡献值").append(r[2]).append("\"></span>");
			sb.append("</dt><dd><ul class = \"contList-info\"><li><span class=\"msstar").append(r[3]).append("\" title=\"印象\"></span></li>");
			sb.append("<li>口味<span>").append(r[4]).append("</span></li><li>环境<span>").append(r[5]).append("</span></li><li>服务<span>").append(r[6]).append("</span></li><li>人均<span>").append(r[7]).append("</span></li></ul>\n");
			sb.append("<div class=\"contList-con\">").append(r[8]).append("</div></dd></dl>\n");
		}
		return sb.append("</div>\n</body>\n</html>\n").toString();
	}

	/** The CSV geocoder: "status,accuracy,latitude,longitude"; 602 where the address is unknown. */
	static String geocode(String addr) {
		for (String[] s : SHOPS) {
			// The only addresses that resolve are the shop addresses listed here, matched exactly.
			// Any other address gets 602 with zero coordinates, whereas the real geocoder answered
			// for addresses in general.
			if (s[4].equals(addr)) return "200,8," + s[6] + "," + s[7];
		}
		return "602,0,0,0";
	}

	static String yelp(String path, URI uri) throws IOException {
		if (path.equals("/search")) {
			// Here a search without a start parameter throws, and handle turns that into a 404.
			// Yelp itself shows the first page of results when start is left out.
			int start = Integer.parseInt(param(uri, "start"));
			StringBuilder sb = new StringBuilder(head("Shopping in " + param(uri, "find_loc")));
			sb.append("<ul class=\"search-results\">\n");
			for (int i = start; i >= 0 && i < BIZ.length && i < start + 10; i++) {
				sb.append("<li class=\"regular-search-result\"><span class=\"indexed-biz-name\">").append(i + 1).append(". <a class=\"biz-name\" href=\"/biz/").append(BIZ[i][0]).append("\">").append(esc(BIZ[i][1])).append("</a></span></li>\n");
			}
			return sb.append("</ul>\n</body>\n</html>\n").toString();
		}
		String[] b = path.startsWith("/biz/") ? find(BIZ, path.substring(5)) : null;
		if (b == null) return null;
		StringBuilder sb = new StringBuilder(head(esc(b[1])));
		sb.append("<div class=\"biz-page-header\">\n<h1 itemprop=\"name\">").append(esc(b[1])).append("</h1>\n");
		sb.append("<span itemprop=\"priceRange\">").append(b[5]).append("</span> <span itemprop=\"category\"><a href=\"/c/boston/shopping\">").append(esc(b[11])).append("</a></span>\n</div>\n");
		sb.append("<address itemprop=\"address\"><span itemprop=\"streetAddress\">").append(b[2]).append("</span><br/><span itemprop=\"addressLocality\">Boston</span>, <span itemprop=\"addressRegion\">MA</span> <span itemprop=\"postalCode\">").append(b[3]).append("</span></address>\n");
		sb.append("<div class=\"map\"><span itemprop=\"latitude\">").append(b[6]).append("</span> <span itemprop=\"longitude\">").append(b[7]).append("</span></div>\n");
		sb.append("<span itemprop=\"telephone\">").append(b[4]).append("</span>\n");
		if (b[10].length() > 0) sb.append("<div id=\"bizUrl\"><a itemprop=\"url\" href=\"").append(b[10]).append("\">").append(b[10]).append("</a></div>\n");
		sb.append("<dl><dt>Hours</dt><dd itemprop=\"openingHours\">").append(b[8]).append("</dd><dt>Parking</dt><dd itemprop=\"parking\">").append(b[9]).append("</dd></dl>\n");
		// The number and text of a business's reviews come from the length of its name, not from
		// real reviews. For "Lush", 4 % 4 = 0, so the loop runs once and prints BIZ_REVIEWS[0].
		int n = b[1].length() % BIZ_REVIEWS.length;
		for (int i = 0; i <= n; i++) {
			sb.append("<div itemprop=\"review\"><p itemprop=\"description\">").append(esc(BIZ_REVIEWS[(n + i) % BIZ_REVIEWS.length])).append("</p></div>\n");
		}
		return sb.append("</body>\n</html>\n").toString();
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
	}
}
