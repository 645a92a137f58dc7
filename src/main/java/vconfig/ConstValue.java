/*
 * Holds shared static settings: local data paths, remote endpoints for a product catalogue feed, a
 * news feed, image folders and donor registration and search, plus one shared product list. Every
 * field is public, static and non-final, so any code can read or reassign it at run time.
 */
package vconfig;

import java.util.ArrayList;
import java.util.HashMap;

public class ConstValue {
	public static String PRODUCT_URL        = "/data/com.selrelio.donateblood/products";
	public static String DATABASE_URL       = "data/data/com.selrelio.donateblood/database";
	public static String JSON_URL           = "http://catalog-site.example/admin/index.php?component=json&action=products&key=YOUR_API_KEY";
	public static String NEWS_URL           = "http://news-feed.example/feeds/posts/default?alt=rss";
	
	/**
	 * Each image base path ends with a slash, so a file name can be appended directly.
	 */
	public static String IMAGE_PATH      =  "http://catalog-site.example/admin/userfiles/products/big/";
	public static String IMAGE_ICON      =  "http://catalog-site.example/admin/userfiles/products/icon/";
	public static String VIEW_PATH = "http://catalog-site.example/admin/userfiles/views/big/";
	public static String JSON_ACCESSURL      = "http://catalog-site.example/admin/index.php?component=json&action=accesslist&key=YOUR_API_KEY";
	public static ArrayList<HashMap<String, String>> productToCart;
	
	  static {
    	  productToCart = new ArrayList<HashMap<String, String>>();
      }
	
	 public static String REG_URL = "http://donor-registry.example/register_number.php";  
	 public static String FINAL_REG_URL = "http://donor-registry.example/finish_register.php";  
	 public static String SEARCH = "http://donor-registry.example/json/search.php";
	 public static String COUNTRY_CITY_URL = "http://donor-registry.example/json/allcity.php";
}
