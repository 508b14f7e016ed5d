/*
 * One banner image record: id, name, image address, click-through address and sort key. All are
 * text, and the setters let a JSON binder or a database reader fill the object field by field.
 */
package com.example.quarilin.DataEncapsulation;

/**
 * 一张广告图片，来自服务器或本地 image_url 表。
 */
public class ImageData{
	private String id;
	private String name;
	private String image_url;//图片地址
	private String visit_url;//点击后访问的地址
	private String sort;//排序

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getVisit_url() {
		return visit_url;
	}
	public void setVisit_url(String visit_url) {
		this.visit_url = visit_url;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
}
