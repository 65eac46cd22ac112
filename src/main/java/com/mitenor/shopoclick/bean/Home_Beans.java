/*
 * Serializable holder for home-screen data: parallel string lists for deals, featured items,
 * names, images and prices, plus single category, banner-image and special-price values, each
 * reached only through plain getters and setters with no logic between them. Its static strings
 * hold fixed field names, and several share one text, so deals_id and f_pid are both "pid" and
 * product_name and f_product_name match.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Home_Beans implements Serializable {

		 
		private String special_price;
		private String categoryName;
		/**
		 * Read and written through getDiscountedPriceArrList and setDiscountedPriceArrList, whose
		 * names differ from the field's.
		 */
		private ArrayList<String> discountedPrice;
		private String categoryId;
		/**
		 * Public, so callers can use this field directly or through getB_image and setB_image.
		 */
		public String b_image;
	   /**
	    * These names are static and not final, so every instance shares them, any class can
	    * reassign them, and they are left out of the serialized form.
	    */
	   public static String product_name = "product_name",
	    price = "price", Image_Url = "Image_Url" ;
               
               	public static String deals_id = "pid";
                
                public static String featured_products = "featured_products",
                    f_pid="pid", f_product_name="product_name", f_price="price",
                            f_image="image", f_url="url" ;
                
                public static String banner_images = "banner_images",
                		banner7_id = "banner7_id", title = "title", link = "link", description = "description";
                
        public String getSpecial_price() {
			return special_price;
		}
		public void setSpecial_price(String special_price) {
			this.special_price = special_price;
		}
		 public String getB_image() {
			return b_image;
		}

		public void setB_image(String b_image) {
			this.b_image = b_image;
		} 
        public ArrayList<String> getArraylistSpecialPrice() {
			return arraylistSpecialPrice;
		}
		/**
		 * Each setter stores the caller's list reference itself, so later changes to that list
		 * show through the matching getter.
		 */
		public void setArraylistSpecialPrice(ArrayList<String> arraylistSpecialPrice) {
			this.arraylistSpecialPrice = arraylistSpecialPrice;
		}

                /**
                 * Like the other list fields declared without a modifier, this one is also
                 * reachable directly by classes in the same package.
                 */
                ArrayList<String> arraylistSpecialPrice;
        public ArrayList<String> getArrayfeaturedspecialPrice() {
			return arrayfeaturedspecialPrice;
		}
        public void setArrayfeaturedspecialPrice(
				ArrayList<String> arrayfeaturedspecialPrice) {
			this.arrayfeaturedspecialPrice = arrayfeaturedspecialPrice;
		}

                ArrayList<String> arrayfeaturedspecialPrice;
	public ArrayList<String> getArrDealsId() {
		return arrDealsId;
	}
	ArrayList<String> arrDealsId;
	public void setArrDealsId(ArrayList<String> arrDealsId) {
		this.arrDealsId = arrDealsId;
	}


	ArrayList<String> arrFeturedId;
	public ArrayList<String> getArrFeturedId() {
		return arrFeturedId;
	}
	public void setArrFeturedId(ArrayList<String> arrFeturedId) {
		this.arrFeturedId = arrFeturedId;
	}


	/**
	 * Deal prices and featured prices are kept in separate lists. Nothing here ties their lengths
	 * to the matching id lists.
	 */
	ArrayList<String> arrDealsPrice;
	ArrayList<String> arrFeturedPrice;

	
	public ArrayList<String> getArrDealsPrice() {
		return arrDealsPrice;
	}

	public void setArrDealsPrice(ArrayList<String> arrDealsPrice) {
		this.arrDealsPrice = arrDealsPrice;
	}

	public ArrayList<String> getArrFeturedPrice() {
		return arrFeturedPrice;
	}

	public void setArrFeturedPrice(ArrayList<String> arrFeturedPrice) {
		this.arrFeturedPrice = arrFeturedPrice;
	}

	/**
	 * Text names and image URLs sit in two separate lists, and nothing in this class keeps them
	 * the same length.
	 */
	ArrayList<String> arr_Text_Name;
    ArrayList<String> arr_Image_Url;


	
	public ArrayList<String> getArr_Text_Name() {
		return arr_Text_Name;
	}

	public void setArr_Text_Name(ArrayList<String> arr_Text_Name) {
		this.arr_Text_Name = arr_Text_Name;
	}

	public ArrayList<String> getArr_Image_Url() {
		return arr_Image_Url;
	}

	public void setArr_Image_Url(ArrayList<String> arr_Image_Url) {
		this.arr_Image_Url = arr_Image_Url;
	}
	
	ArrayList<String> arr_featured_Text;
	ArrayList<String> arr_featured_image;

	public ArrayList<String> getArr_featured_Text() {
		return arr_featured_Text;
	}

	public void setArr_featured_Text(ArrayList<String> arr_featured_Text) {
		this.arr_featured_Text = arr_featured_Text;
	}

	public ArrayList<String> getArr_featured_image() {
		return arr_featured_image;
	}

	public void setArr_featured_image(ArrayList<String> arr_featured_image) {
		this.arr_featured_image = arr_featured_image;
	}




	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<String> getDiscountedPriceArrList() {
		return discountedPrice;
	}

	public void setDiscountedPriceArrList(
			ArrayList<String> discountedPriceArrList) {
		this.discountedPrice = discountedPriceArrList;
	}
}
