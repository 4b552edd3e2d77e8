/*
 * Holds one module's id, type, import time, code, name and icon as strings. The fields are
 * package-private, so code in this package can bypass the accessors. Nothing validates or converts
 * any value, and every getter returns null until set.
 */
package com.pribeza.marking.bean;

/**
 * 模块
 */


public class ModuleList {
	String moduleblocid;// 模块ID
	String moduletype;// 模块属性
	String moduletime;// 模块导入时间
	String modulecode;// 模块编码
	String modulename;// 模块名字
	String moduleico;// 模块名字的图标
	public String getModuleblocid() {
		return moduleblocid;
	}
	public void setModuleblocid(String moduleblocid) {
		this.moduleblocid = moduleblocid;
	}
	public String getModuletype() {
		return moduletype;
	}
	public void setModuletype(String moduletype) {
		this.moduletype = moduletype;
	}
	public String getModuletime() {
		return moduletime;
	}
	public void setModuletime(String moduletime) {
		this.moduletime = moduletime;
	}
	public String getModulecode() {
		return modulecode;
	}
	public void setModulecode(String modulecode) {
		this.modulecode = modulecode;
	}
	public String getModulename() {
		return modulename;
	}
	public void setModulename(String modulename) {
		this.modulename = modulename;
	}
	public String getModuleico() {
		return moduleico;
	}
	public void setModuleico(String moduleico) {
		this.moduleico = moduleico;
	}
}
