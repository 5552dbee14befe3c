/*
 * Row model for the es_results_v2 table, mapped through xUtils @Table, @Column and @Id annotations
 * so each field is stored in the column its annotation names. Every column except id is held as a
 * String, including times, counts and the download flag, which getAllowdownloadEx reads as a
 * boolean. Besides the plain getters and setters, getFileds, setValue and getValue let callers
 * copy columns by field name through reflection, so a name only works when its getter or setter
 * takes or returns a String. Reading getUrlpath can rewrite the stored URL as a side effect.
 */
package com.obbeno.analytics;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.obbeno.util.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Table(name = "es_results_v2")
public class EsResult {

	// field names match the database column names
	@Id(column = "id")
	private int id;

	@Column(column = "cid")
	private String cid;

	@Column(column = "caption")
	private String caption;

	@Column(column = "type")
	private String type;

	@Column(column = "complete")
	private String complete;

	@Column(column = "urlpath")
	private String urlpath;

	@Column(column = "args")
	private String args;

	@Column(column = "icondir")
	private String icondir;

	@Column(column = "iconmaxidx")
	private String iconmaxidx;

	@Column(column = "hlsfile")
	private String hlsfile;

	@Column(column = "tdirforwhole")
	private String tdirforwhole;

	@Column(column = "prefixforwhole")
	private String prefixforwhole;

	@Column(column = "profileforwhole")
	private String profileforwhole;

	@Column(column = "extraprofile")
	private String extraprofile;

	@Column(column = "duration")
	private String duration;

	@Column(column = "tur")
	private String tur;

	@Column(column = "createtime")
	private String createtime;

	@Column(column = "extra1")
	private String extra1;

	@Column(column = "extra2")
	private String extra2;

	@Column(column = "extra3")
	private String extra3;

	@Column(column = "watchtype")
	private String watchtype;

	@Column(column = "downloadquality")
	private String downloadquality;

	@Column(column = "prefix")
	private String prefix;

	@Column(column = "chunkmaxidx")
	private String chunkmaxidx;

	@Column(column = "tver")
	private String tver;

	@Column(column = "profilecount")
	private String profilecount;

	@Column(column = "tdir")
	private String tdir;

	@Column(column = "allowdownload")
	private String allowdownload;



	@Column(column = "updatetime")
	private String updatetime;


	/**
	 * Creates a row with createtime and updatetime set to one current-millis string, watchtype
	 * "0", extra1 empty and allowdownload "true"; every other column stays null.
	 */
	public EsResult()
	{
		this.createtime = "" + System.currentTimeMillis();
		this.watchtype = "0";
		this.extra1 = "";
		this.updatetime = this.createtime;
		this.allowdownload = "true";
	}

	/**
	 * Same defaults as the no-argument constructor, except that allowdownload comes from the
	 * caller, so a null here makes getAllowdownloadEx throw NullPointerException.
	 */
	public EsResult(String cid, String caption,String type, String tver, String allowdownload)
	{
		this.createtime = "" + System.currentTimeMillis();
		this.watchtype = "0";
		this.updatetime = this.createtime;
		this.cid=cid;
		this.extra1 = "";
		this.caption = caption;
		this.type = type;
		this.tver = tver;
		this.allowdownload = allowdownload;
	}

	// get all field names of EsResult
	public List<String> getFileds()
	{
		// Reflection returns every declared field, id included, and the reflection API guarantees
		// no order for that list.
		List<String> fileds =new ArrayList<String>();
		try
		{
			// The class is looked up by its literal name, so if the class is moved or renamed,
			// ClassNotFoundException is only printed and an empty list is returned.
			Class<?> myClass = Class.forName("com.obbeno.analytics.EsResult");
			Field[] fs = myClass.getDeclaredFields();
			for (Field field : fs)
			{
				fileds.add(field.getName());
			}
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return fileds;
	}

	// set a value through the setter of the named field
	public void setValue(String name, String value)
	{
		try
		{
			// The setter name is "set" plus the name with its first letter upper-cased, so "cid"
			// gives setCid. Only public setters taking one String match, so "id" fails with
			// NoSuchMethodException. Each caught failure is printed and the call returns with
			// nothing changed. An empty or null name throws from toUpperCaseFirstOne straight out
			// of this method, because none of these catches covers that exception.
			Method mt =getClass().getMethod("set"+toUpperCaseFirstOne(name), String.class);
			mt.invoke(this ,value);
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}
		catch(NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch(InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}

	// get a value through the getter of the named field
	public String getValue(String name)
	{
		try
		{
			// The no-argument getter name is built the same way, so "cid" calls getCid, and
			// "urlpath" goes through getUrlpath and may rewrite the field.
			Method mt =getClass().getMethod("get"+toUpperCaseFirstOne(name));
			Object result =mt.invoke(this);
			// A non-String result such as getId's Integer, a null field and every caught failure
			// all end in the null return below, so a null result cannot tell them apart.
			if(result!=null&&result instanceof String)
			{
				return (String)result;
			}
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}
		catch(NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch(InvocationTargetException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private String toUpperCaseFirstOne(String s)
	{
		// Only the first character changes: "cid" becomes "Cid", and a name that already starts
		// upper case is returned as is. The string must be non-empty, or charAt(0) throws.
		if(Character.isUpperCase(s.charAt(0)))
			return s;
		else
			return (new StringBuilder()).append(Character.toUpperCase(s.charAt(0))).append(s.substring(1)).toString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getUrlpath() {
		// point the thumbnail url at the CDN host unless it already uses it
		if(AppConfig.thumbnailCdnEnabled)
		{
			// The CDN host name contains the plain host name, so the indexOf check stops a second
			// read from adding the CDN part twice. The rewritten value is stored back, so later
			// reads and toString see it even after the flag is turned off. A null urlpath throws
			// inside this try, the exception is swallowed and null is returned.
			try
			{
				if (this.urlpath.indexOf(".cdn.streamapp.") == -1)
					this.urlpath = this.urlpath.replace(".streamapp.example", ".cdn.streamapp.example");
			}
			catch(Exception ex)
			{}
			return this.urlpath;
		}
		else
		{
			return this.urlpath;
		}
	}

	public void setUrlpath(String urlpath) {
		this.urlpath = urlpath;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public String getIcondir() {
		return icondir;
	}

	public void setIcondir(String icondir) {
		this.icondir = icondir;
	}

	public String getIconmaxidx() {
		return iconmaxidx;
	}

	public void setIconmaxidx(String iconmaxidx) {
		this.iconmaxidx = iconmaxidx;
	}

	public String getHlsfile() {
		return hlsfile;
	}

	public void setHlsfile(String hlsfile) {
		this.hlsfile = hlsfile;
	}

	public String getTdirforwhole() {
		return tdirforwhole;
	}

	public void setTdirforwhole(String tdirforwhole) {
		this.tdirforwhole = tdirforwhole;
	}


	public String getPrefixforwhole() {
		return prefixforwhole;
	}


	public void setPrefixforwhole(String prefixforwhole) {
		this.prefixforwhole = prefixforwhole;
	}

	public String getProfileforwhole() {
		return profileforwhole;
	}

	public void setProfileforwhole(String profileforwhole) {
		this.profileforwhole = profileforwhole;
	}

	public String getExtraprofile() {
		return extraprofile;
	}

	public void setExtraprofile(String extraprofile) {
		this.extraprofile = extraprofile;
	}

	public String  getDuration() {
		return this.duration;
	}


	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getTur() {
		return tur;
	}

	public void setTur(String tur) {
		this.tur = tur;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		return extra3;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public String getWatchtype() {
		return watchtype;
	}

	public void setWatchtype(String watchtype) {
		this.watchtype = watchtype;
	}

	public String getDownloadquality() {
		return downloadquality;
	}

	public void setDownloadquality(String downloadquality) {
		this.downloadquality = downloadquality;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getChunkmaxidx() {
		return chunkmaxidx;
	}

	public void setChunkmaxidx(String chunkmaxidx) {
		this.chunkmaxidx = chunkmaxidx;
	}

	public String getTver() {
		return tver;
	}

	public void setTver(String tver) {
		this.tver = tver;
	}

	public String getProfilecount() {
		return profilecount;
	}

	public void setProfilecount(String profilecount) {
		this.profilecount = profilecount;
	}

	public String getTdir() {
		return tdir;
	}

	public void setTdir(String tdir) {
		this.tdir = tdir;
	}

	public String getAllowdownload() {
		return allowdownload;
	}

	public boolean getAllowdownloadEx() {
		// Case-insensitive, so "TRUE" and "True" give true, any other text gives false, and null
		// throws NullPointerException.
		return allowdownload.equalsIgnoreCase("true");
	}

	public void setAllowdownload(String allowdownload) {
		this.allowdownload = allowdownload;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * Copies every column from the arguments with no defaults, so nulls stay null and id stays 0.
	 * updatetime comes after tdir and just before allowdownload in the argument list.
	 */
	public EsResult(String cid, String caption, String type,
					String complete, String urlpath, String args, String icondir,
					String iconmaxidx, String hlsfile, String tdirforwhole,
					String prefixforwhole, String profileforwhole,
					String extraprofile, String duration, String tur,
					String createtime, String extra1, String extra2, String extra3,
					String watchtype, String downloadquality, String prefix,
					String chunkmaxidx, String tver, String profilecount, String tdir,String updatetime,
					String allowdownload) {
		this.cid = cid;
		this.caption = caption;
		this.type = type;
		this.complete = complete;
		this.urlpath = urlpath;
		this.args = args;
		this.icondir = icondir;
		this.iconmaxidx = iconmaxidx;
		this.hlsfile = hlsfile;
		this.tdirforwhole = tdirforwhole;
		this.prefixforwhole = prefixforwhole;
		this.profileforwhole = profileforwhole;
		this.extraprofile = extraprofile;
		this.duration = duration;
		this.tur = tur;
		this.createtime = createtime;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.watchtype = watchtype;
		this.downloadquality = downloadquality;
		this.prefix = prefix;
		this.chunkmaxidx = chunkmaxidx;
		this.tver = tver;
		this.profilecount = profilecount;
		this.tdir = tdir;
		this.updatetime = updatetime;
		this.allowdownload = allowdownload;
	};

	@Override
	public String toString() {
		// Reads fields directly, so urlpath appears as stored, without any rewrite getUrlpath
		// would apply.
		return "EsResult [id=" + id + ", cid=" + cid + ", caption=" + caption
				+ ", type=" + type + ", complete=" + complete + ", urlpath="
				+ urlpath + ", args=" + args + ", icondir=" + icondir
				+ ", iconmaxidx=" + iconmaxidx + ", hlsfile=" + hlsfile
				+ ", tdirforwhole=" + tdirforwhole + ", prefixforwhole="
				+ prefixforwhole + ", profileforwhole=" + profileforwhole
				+ ", extraprofile=" + extraprofile + ", duration=" + duration
				+ ", tur=" + tur + ", createtime=" + createtime + ", extra1="
				+ extra1 + ", extra2=" + extra2 + ", extra3=" + extra3
				+ ", watchtype=" + watchtype + ", downloadquality="
				+ downloadquality + ", prefix=" + prefix + ", chunkmaxidx="
				+ chunkmaxidx + ", tver=" + tver + ", profilecount="
				+ profilecount + ", tdir=" + tdir +  ", updatetime="
				+ updatetime + ", allowdownload=" + allowdownload + "] ";
	}
}
