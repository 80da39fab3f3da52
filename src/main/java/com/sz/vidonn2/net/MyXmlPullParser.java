/*
 * Parses XML reply strings into app data objects or simple values. Each public method builds a new
 * pull parser over the UTF-8 bytes of its argument and walks events until END_DOCUMENT. On a
 * START_TAG with a known name it reads the element text with nextText into the result. List
 * replies open an item on a container start tag and append it to the holder's list on that
 * container's end tag. Only ParserAlarmClockData writes fields, which the two getters then expose,
 * so it must run first. Failures differ by method: some return null, some return partial data or
 * defaults, and some throw.
 */
package com.sz.vidonn2.net;

import android.util.Xml;

import com.sz.vidonn2.activity.main.MyAplication;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.GoodOrBadData;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.RankingTop3;
import com.sz.vidonn2.data.RankingTop50;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.data.X6DetailData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyXmlPullParser {
	/**
	 * Null until ParserAlarmClockData runs; each run replaces it with a new 8x5 array. Per row:
	 * [0] type, [1] closed flag, [2] weekday bit mask, [3] hour, [4] minute.
	 */
	int[][] dev_Data_AlarmClock;
	/**
	 * One name per alarm row. ParserAlarmClockData overwrites entries in place and never resets
	 * them, so a name from an earlier call stays when a later reply lacks Aname for that row.
	 */
	String[] clockName = new String[]{"Clock1", "Clock2", "Clock3",
			"Clock4", "Clock5", "Clock6", "Clock7", "Clock8"};
	
	/**
	 * Returns the text of the last <string> element, or "0" when there is none or parsing fails. A
	 * null data throws NullPointerException out of the method, because getBytes runs before any
	 * catch applies.
	 */
	public String ParserUserLogin(String data) throws Exception {
		String state="0";
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			// Event loop shared by every parser here. Read the current event, handle it, then
			// advance with next() until END_DOCUMENT.
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					String tagName = parser.getName();
					// If the reply holds several <string> elements, each overwrites state, so the
					// last one wins.
					if ("string".equals(tagName)) {
						state = parser.nextText();
					}				
				}
				// nextText leaves the parser on that element's END_TAG, so next() steps past it.
				// The closing tag of a text-read field never reaches the switch.
				tag = parser.next();
			}
			
			if(state.equals("true")){
				return state;
			}
			
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return state;
	}
	
	

	/**
	 * Joins LoginID and Password with "-". A missing tag keeps the "xxx-pxx" placeholder, so a
	 * reply with only LoginID "abc" gives "abc-xxx-pxx". A caller splitting on "-" must allow for
	 * the dash inside the placeholder. Returns null when parsing fails.
	 */
	public String ParserOtherLogin(String data) throws Exception {
		String data_id="xxx-pxx";
		String data_password="xxx-pxx";
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 					
					String tagName = parser.getName();
					if ("LoginID".equals(tagName)) {
						data_id = parser.nextText();
					}else if ("Password".equals(tagName)) {
						data_password = parser.nextText();
					}
				}
				tag = parser.next();
			}		
			
			// Reached only after the whole document is read, so the later of two same-named tags
			// wins.
			return data_id+"-"+data_password;
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a UserInfoData from the first <user> element on. Field tags before it are skipped
	 * because uData is still null. A second <user> replaces the object and drops fields read so
	 * far. Returns null on a parse or IO failure, and also when no <user> appears.
	 */
	public UserInfoData ParserUserIndo(String data) throws Exception {
		UserInfoData uData = null;
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					String tagName = parser.getName();
					if ("user".equals(tagName)) {
						uData = new UserInfoData();
					}
					
					// This check runs after the "user" test on the same tag, so fields inside
					// <user> are stored from its very first child.
					if(uData != null) {
						if ("Email".equals(tagName)) {
							uData.setEmail(parser.nextText());
						}else if ("Mobile".equals(tagName)) {
							uData.setMobile(parser.nextText());
						}else if ("Nicname".equals(tagName)) {
							// Nicname also sets the sedentary value. It is copied from the
							// logged-in user in MyAplication.userInfo, or set to 60 when there is
							// none, so a reply without Nicname leaves sedentary unset.
							uData.setName(parser.nextText());
							if(MyAplication.userInfo==null){
								uData.setSedentary(60);
							}else{
								uData.setSedentary(MyAplication.userInfo.getSedentary());
							}
						}else if ("UheadImg".equals(tagName)) {
							uData.setHeadImgUrl(parser.nextText());
						}else if ("UserScore".equals(tagName)) {
							uData.setScore(parser.nextText());
						}else if ("UserLevel".equals(tagName)) {
							uData.setLevel(parser.nextText());
						}else if ("UserLevelEn".equals(tagName)) {
							uData.setLevelEn(parser.nextText());
						}else if ("Introduce".equals(tagName)) {
							uData.setIntroduce(parser.nextText());
						}else if ("Usex".equals(tagName)) {
							uData.setSex(parser.nextText());
						}else if ("Birthday".equals(tagName)) {
							uData.setBirthday(parser.nextText());
						}else if ("Uheight".equals(tagName)) {
							uData.setHeight(parser.nextText());
						}else if ("Uweight".equals(tagName)) {
							uData.setWeight(parser.nextText());
						}else if ("DeviceID".equals(tagName)) {
							uData.setDeviceID(parser.nextText());
						}else if ("Createdate".equals(tagName)) {
							uData.setCreateDate(parser.nextText());
						}else if ("LastLogindate".equals(tagName)) {
							uData.setLastLoginDate(parser.nextText());
						}else if ("LoginCount".equals(tagName)) {
							uData.setLoginCount(parser.nextText());
						}
					}
					break;
				// Every closing tag sets the score target again. It is copied from the current
				// user when one exists, otherwise it is "10000". Closing tags before the user
				// element, as in an error reply, set nothing.
				case XmlPullParser.END_TAG:
					if(uData == null){
						break;
					}
					if(MyAplication.userInfo!=null){
						uData.setScoreTaget(MyAplication.userInfo.getScoreTaget());
					}else{
						uData.setScoreTaget(10000+"");
					}
					
					break;
				}
				tag = parser.next();
			}		
			return uData;
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			uData = null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			uData = null;
		} catch (IOException e) {
			e.printStackTrace();
			uData = null;
		}
		return uData;

	}
	
	/**
	 * Builds a FriendsData holder when <root> starts. Each <Users> start takes an item from
	 * getFriendInfo. Child tags fill that item, and the </Users> end tag appends it to friendsList
	 * and clears it. Field tags outside a Users element are ignored because friendInfoItem is null
	 * there.
	 */
	public FriendsData ParserFriendsData(String data) throws Exception {
		FriendsData uData = null;
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					String tagName = parser.getName();
					if ("root".equals(tagName)) {
						uData = new FriendsData();
					}
					
					if(uData != null) {
						if ("Users".equals(tagName)) {
							uData.friendInfoItem = uData.getFriendInfo();
						}

						// The Users start tag itself also passes this check, but it matches no
						// field name, so nothing is read from it.
						if(uData.friendInfoItem != null) {
							if ("LoginID".equals(tagName)) {
								uData.friendInfoItem.setLoginID(parser.nextText());
							}else if ("Nicname".equals(tagName)) {
								uData.friendInfoItem.setNicname(parser.nextText());
							}else if ("Introduce".equals(tagName)) {
								uData.friendInfoItem.setIntroduce(parser.nextText());
							}else if ("Status".equals(tagName)) {
								uData.friendInfoItem.setStatus(parser.nextText());
							}else if ("Num".equals(tagName)) {
								uData.friendInfoItem.setNum(parser.nextText());
							}else if ("UheadImg".equals(tagName)) {
								uData.friendInfoItem.setUheadImgUrl(parser.nextText());
							}else if ("SyncTime".equals(tagName)) {
								uData.friendInfoItem.setSyncTime(parser.nextText());
							}else if ("UserScore".equals(tagName)) {
								uData.friendInfoItem.setUserScore(parser.nextText());
							}else if ("UserLevel".equals(tagName)) {
								uData.friendInfoItem.setUserLevel(parser.nextText());
							}else if ("UserLevelEn".equals(tagName)) {
								uData.friendInfoItem.setUserLevelEn(parser.nextText());
							}else if ("Step".equals(tagName)) {
								uData.friendInfoItem.setStep(parser.nextText());
							}else if ("Usex".equals(tagName)) {
								uData.friendInfoItem.setUsex(parser.nextText());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("Users".equals(parser.getName())) {
						// Clearing friendInfoItem after adding it keeps fields between two Users
						// elements from leaking into the next friend.
						uData.friendsList.add(uData.friendInfoItem);
						uData.friendInfoItem = null;
					}
					break;
				}
				tag = parser.next();
			}		
			return uData;
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			uData = null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			uData = null;
		} catch (IOException e) {
			e.printStackTrace();
			uData = null;
		}
		return uData;
	}

	/**
	 * Same item scheme as ParserFriendsData, but the fields include Email and Mobile and the
	 * result is capped. Once 50 Users elements have closed, it returns at once without reading the
	 * rest of the reply. Returns null on a parse or IO failure.
	 */
	public FriendsData ParserFriendSearchData(String data) throws Exception {
		FriendsData uData = null;
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			int j=0;
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					String tagName = parser.getName();
					if ("root".equals(tagName)) {
						uData = new FriendsData();
					}
					
					if(uData != null) {
						if ("Users".equals(tagName)) {
							uData.friendInfoItem = uData.getFriendInfo();
						}

						if(uData.friendInfoItem != null) {
							if ("LoginID".equals(tagName)) {
								uData.friendInfoItem.setLoginID(parser.nextText());
							}else if ("Email".equals(tagName)) {
								uData.friendInfoItem.setEmail(parser.nextText());
							}else if ("Mobile".equals(tagName)) {
								uData.friendInfoItem.setMobile(parser.nextText());
							}else if ("Nicname".equals(tagName)) {
								uData.friendInfoItem.setNicname(parser.nextText());
							}else if ("UheadImg".equals(tagName)) {
								uData.friendInfoItem.setUheadImgUrl(parser.nextText());
							}else if ("Introduce".equals(tagName)) {
								uData.friendInfoItem.setIntroduce(parser.nextText());
							}else if ("Usex".equals(tagName)) {
								uData.friendInfoItem.setUsex(parser.nextText());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("Users".equals(parser.getName())) {
						uData.friendsList.add(uData.friendInfoItem);
						uData.friendInfoItem = null;
						j++;
						// j counts finished entries. The 50th </Users> returns the holder with
						// exactly 50 friends and skips any further ones.
						if(j==50){
							return uData;
						}
					}
					break;
				}
				tag = parser.next();
			}		
			return uData;
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns SleepStartTime and SleepEndTime joined by "#", with "0" for a missing part. A reply
	 * with only SleepStartTime "s" gives "s#0". Returns null on a parse or IO failure.
	 */
	public String ParserSleepTime(String data) throws Exception {
		String st = "0";
		String et = "0";
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 					
					String tagName = parser.getName();
					if ("SleepStartTime".equals(tagName)) {
						st = parser.nextText();
					}else if ("SleepEndTime".equals(tagName)) {
						et = parser.nextText();
					}
				}
				tag = parser.next();
			}		
			
			return st+"#"+et;
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a TrendData when <root> starts. Each <Item> start takes an item from
	 * getTrendDataItem, its Step, Sleep, Acttime, Distance, Calorie and Storey children fill it,
	 * and </Item> appends it to trendDataList. Returns null on a parse or IO failure.
	 */
	public TrendData ParserTrendData(String data) {
		TrendData uData = null;
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					String tagName = parser.getName();
					if ("root".equals(tagName)) {
						uData = new TrendData();
					}
					
					if(uData != null) {
						if ("Item".equals(tagName)) {
							uData.trendDataItem = uData.getTrendDataItem();
						}

						if(uData.trendDataItem != null) {
							if ("Step".equals(tagName)) {
								uData.trendDataItem.setStep(parser.nextText());
							}else if ("Sleep".equals(tagName)) {
								uData.trendDataItem.setSleep(parser.nextText());
							}else if ("Acttime".equals(tagName)) {
								uData.trendDataItem.setActtime(parser.nextText());
							}else if ("Distance".equals(tagName)) {
								uData.trendDataItem.setDistance(parser.nextText());
							}else if ("Calorie".equals(tagName)) {
								uData.trendDataItem.setCalorie(parser.nextText());
							}else if ("Storey".equals(tagName)) {
								uData.trendDataItem.setStorey(parser.nextText());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("Item".equals(parser.getName())) {
						uData.trendDataList.add(uData.trendDataItem);
						uData.trendDataItem = null;
					}
					break;
				}
				tag = parser.next();
			}		
			return uData;
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			uData = null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			uData = null;
		} catch (IOException e) {
			e.printStackTrace();
			uData = null;
		}
		return uData;
	}
	
	
	/**
	 * Builds an X6DetailData with one entry per Item. Per Item it keeps the date from A and up to
	 * 30 hourly {type, step} pairs decoded from De. S, D and C are read past without storing
	 * anything.
	 */
	public X6DetailData ParserTrendDataDetail_X6(String data) {
		X6DetailData uData = null;
		StringBuffer stepBuffer = new StringBuffer();
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					String tagName = parser.getName();
					if ("root".equals(tagName)) {
						uData = new X6DetailData();
					}
					
					if(uData != null) {
						if ("Item".equals(tagName)) {
							// stepBuffer is emptied at each Item, so the De split below sees only
							// this item's text. Several De tags in one Item concatenate.
							stepBuffer.delete(0, stepBuffer.length());
							uData.x6InfoItem = uData.getX6Info();
						}
						if(uData.x6InfoItem != null) {
							//S、D、C 字段不解析
							if ("S".equals(tagName)) {
							}else if ("D".equals(tagName)) {
							}else if ("C".equals(tagName)) {
							}else if ("A".equals(tagName)) {
								uData.x6InfoItem.setDate(parser.nextText());
							}else if ("De".equals(tagName)) {
								stepBuffer.append(parser.nextText());
								// De must split on "_" into exactly 30 parts, or no hour data is
								// stored for the item. Each part is split on ","; only parts with
								// exactly 4 fields are used. Field 0 is the step count, field 3
								// the type, and fields 1 and 2 are dropped. Part i "120,x,y,2"
								// stores {2,120} at hour i.
								String[] hourData = stepBuffer.toString().split("_");
								int step = 0;
								int type = 0;
								//小时数据
								if(hourData.length==30) {
									for(int i=0; i<hourData.length; i++) {
										String[] minuteData = hourData[i].split(",");
										if(minuteData.length==4) {
											// A non-numeric field throws NumberFormatException.
											// None of the three catches handles it, so it
											// propagates out of the method.
											step = Integer.parseInt(minuteData[0]);
											type = Integer.parseInt(minuteData[3]);
											uData.x6InfoItem.setHourData(i, new int[] {type, step});
										}
									}
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("Item".equals(parser.getName())) {
						uData.x6DetailList.add(uData.x6InfoItem);
						uData.x6InfoItem = null;
					}
					break;
				}
				tag = parser.next();
			}		
			return uData;
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			uData = null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			uData = null;
		} catch (IOException e) {
			e.printStackTrace();
			uData = null;
		}
		return uData;
	}
	
	/**
	 * Returns five strings: [0] versioncode, [1] versionname, [2] apkurl, [3] description_cn, [4]
	 * description_en. Slots whose tag is absent stay null. Any exception, including while encoding
	 * the input, gives null instead of throwing.
	 */
	public String[] ParserUPSData(String xml) throws Exception{
		String[] uprev = new String[5];
		InputStream is;
		try {
			is = new ByteArrayInputStream(xml.getBytes("utf-8"));
		} catch (Exception e1) {
			return null;
		} 
		
		try {			
			XmlPullParser parser = Xml.newPullParser();			
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				String tagName = null;
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					tagName = parser.getName();
					if ("root".equals(tagName)) {
						
					} else if ("versioncode".equals(tagName)) {
						uprev[0] = parser.nextText();
					} else if ("versionname".equals(tagName)) {
						uprev[1] = parser.nextText();
					} else if ("apkurl".equals(tagName)) {
						uprev[2] = parser.nextText();
					} else if ("description_cn".equals(tagName)) {
						uprev[3] = parser.nextText();
					} else if ("description_en".equals(tagName)) {
						uprev[4] = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG: 
					tagName = parser.getName();
					if ("root".equals(tagName)) {					
					}
					break;
				}						
				tag = parser.next();
			}	
			return uprev;
		}  catch (Exception e) {
			return null;
		}
		
	}
	
	
	/**
	 * Collects PK entries. Each <PkItems> start takes an item from getPKItem, its children fill
	 * it, and </PkItems> appends it to PKList. The M-prefixed and SUserid/Mstep fields fill the
	 * own side. Userid, Nicname, UheadImg and YStep fill the opponent. Field tags must sit inside
	 * PkItems: outside one, pkItem is null, the call throws, and the catch-all returns null.
	 */
	public PKData ParserPKData(String xml) {
		PKData pkData;
		try {
			pkData = new PKData();
			InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				String tagName = null;
				switch (tag) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG: 
					tagName = parser.getName();
					if ("ShPk".equals(tagName)) {
						
						
					} else if ("PkItems".equals(tagName)) {
						pkData.pkItem = pkData.getPKItem();
					
					} else if ("SUserid".equals(tagName)) {
						pkData.pkItem.setMyID(parser.nextText());
						
					} else if ("MNicname".equals(tagName)) {
						pkData.pkItem.setMyName(parser.nextText());
												
					} else if ("PKID".equals(tagName)) {
						pkData.pkItem.setPKID(parser.nextText());
						
					} else if ("MUheadImg".equals(tagName)) {
						pkData.pkItem.setMyHeadImg(parser.nextText());
						
					}else if ("Userid".equals(tagName)) {
						pkData.pkItem.setCompID(parser.nextText());
						
					}else if ("Nicname".equals(tagName)) {
						pkData.pkItem.setCompName(parser.nextText());
						
					}else if ("UheadImg".equals(tagName)) {
						pkData.pkItem.setCompHeadImg(parser.nextText());
						
					}else if ("VScore".equals(tagName)) {
						pkData.pkItem.setvScore(parser.nextText());
						
					}else if ("Mstep".equals(tagName)) {
						pkData.pkItem.setMySteps(parser.nextText());
						
					}else if ("YStep".equals(tagName)) {
						pkData.pkItem.setCompSteps(parser.nextText());
						
					}else if ("Countdown".equals(tagName)) {
						pkData.pkItem.setRemainingTime(parser.nextText());
						
					}else if ("PKName".equals(tagName)) {
						pkData.pkItem.setPKName(parser.nextText());
						
					}else if ("PKStatus".equals(tagName)) {
						pkData.pkItem.setPKStatus(parser.nextText());
						
					}
					break;
				case XmlPullParser.END_TAG: 
					tagName = parser.getName();
					if ("PkItems".equals(tagName)) {
						pkData.PKList.add(pkData.pkItem);
						pkData.pkItem = null;
					}
					break;
				}
				tag = parser.next();
			}
			return pkData;
			
		} catch (Exception e) {
			return null;
		}
		
	}
	
	
	/**
	 * Parses sleep records. For each <items>, stime and etime give start and end text, and allt
	 * gives the count used to size the item. Each following <item> reads an hour from time and a
	 * roll count from fans, which is stored in a slot derived from the hour. </items> appends the
	 * item to sleepList. Any exception returns null.
	 */
	public SleepData ParserSleepData(String xml) {
		SleepData sleepData = new SleepData();
		String dataAll = "";		
		String hourTemp = "";
		int sleep_h_start = 0;
		int sleep_h_end = 0;
		String startTimeString ="";
		String stopTimeString = "";
		try {
			InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType();			
			int index = 0;
			int listID = 0;
			int hour = 0;
		    // count comes from allt; the item is initialised with count+1 hour slots below.
		    int count = 0;
			while (tag != XmlPullParser.END_DOCUMENT) {
				String tagName = null;
				switch (tag) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG: 
					tagName = parser.getName();
					if ("items".equals(tagName)) {
						
					}else if ("stime".equals(tagName)) {					
						// stime and etime must come before allt in each items block, because allt
						// uses their current values when it creates the item.
						startTimeString = parser.nextText();
					} else if ("etime".equals(tagName)) {
						stopTimeString = parser.nextText();
					} else if ("allt".equals(tagName)) {
						dataAll = parser.nextText();
						try{
							count = Integer.parseInt(dataAll);
						}catch(Exception e){
							count = 0;
						}
						
						// index restarts at 0 for each block and counts closed item tags. It is
						// the fallback slot when no hour-based slot fits.
						index = 0;
						sleepData.sleepItem = sleepData.getSleepItem(count);
						sleepData.sleepItem.setDate_Start(startTimeString);
						sleepData.sleepItem.setDate_Stop(stopTimeString);
						
						boolean tag_sh = false;
						try{
							// The hour is the text after the first space of the start time, so "d
							// 22" gives 22. Text without a space makes substring(-1) throw, which
							// the catch turns into hour 0.
							sleep_h_start = Integer.parseInt(startTimeString.substring(startTimeString.indexOf(" ")).trim());
						}catch(Exception e){
							sleep_h_start = 0;
							tag_sh = true;
						}
						
						if(tag_sh){
							sleep_h_start = 0;
						}
				
						tag_sh = false;
						try{
							sleep_h_end = Integer.parseInt(stopTimeString.substring(stopTimeString.indexOf(" ")).trim());
						}catch(Exception e){
							sleep_h_end = 0;
							tag_sh = true;
						}
						
						if(tag_sh){
							sleep_h_end = 0;
						}
						
						sleepData.sleepItem.initHour(count+1,sleep_h_start, sleep_h_end,startTimeString,stopTimeString);
					}
						
					
					// item children count only after allt has created sleepItem. After </items>
					// clears it, they are ignored until the next allt.
					if(sleepData!=null&&sleepData.sleepItem!=null){
						if ("item".equals(tagName)) {
							
						}else if ("time".equals(tagName)) {
							dataAll = parser.nextText();
							// hourTemp keeps its previous value when the time text has no space,
							// so such an item reuses the last parsed hour.
							int temp = dataAll.indexOf(" ");
							if(temp != -1){
								hourTemp = dataAll.substring(temp).trim();
							}
							try{
								hour = Integer.parseInt(hourTemp);
							}catch(Exception e){
								hour = 0;
							}
							
						}else if ("fans".equals(tagName)) {
							int rolls = 0;
							dataAll = parser.nextText().trim();
							try{
								rolls = Integer.parseInt(dataAll);
							}catch(Exception e){
								rolls = 0;
							}

							// When the start hour is after the end hour, the night crosses
							// midnight. Hours after the end count from the start, and hours up to
							// the end add 24 first. With start 22 and end 7, hour 23 gives slot 1
							// and hour 3 gives 3+24-22 = 5.
							if(sleep_h_start>sleep_h_end){
								if(hour>sleep_h_end){
									listID = hour - sleep_h_start;
								}else{
									listID = hour+24 - sleep_h_start;
								}
											
								// A slot past the count+1 the item was sized with falls back to
								// index, the position of this item in the block.
								if(listID<count+1){
									sleepData.sleepItem.setRolls(listID,rolls);
								}else{
									sleepData.sleepItem.setRolls(index,rolls);
								}
							}else if(sleep_h_start<sleep_h_end){
								// Same-day night: with start 1 and end 7, hour 4 goes to slot 3.
								listID = hour - sleep_h_start;
								if(listID<count+1){
									sleepData.sleepItem.setRolls(listID,rolls);
								}else{
									sleepData.sleepItem.setRolls(index,rolls);
								}
							}else{
								sleepData.sleepItem.setRolls(index,rolls);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG: 
					tagName = parser.getName();
					if ("items".equals(tagName)) {
						sleepData.sleepList.add(sleepData.sleepItem);
						sleepData.sleepItem = null;
						
					}else if ("item".equals(tagName)) {
						index++;
					}
					break;
				}
				tag = parser.next();
				
			}
			return sleepData;
			
		} catch (Exception e) {
			return null;
		}
		
	}
	
	/**
	 * Reads up to eight <item> alarm entries into a new dev_Data_AlarmClock and fills clockName by
	 * position. It returns true only if exactly eight item tags closed. No exception is caught:
	 * bad XML, null input, or a ninth item (index 8 is out of bounds) throws out of the method.
	 */
	public boolean ParserAlarmClockData(String xml)throws Exception{
		dev_Data_AlarmClock = new int[8][5];
		InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int tag = parser.getEventType(); 
		String dataAll = "";
		int index = 0;
		while (tag != XmlPullParser.END_DOCUMENT) {
			switch (tag) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG: 
				String tagName = parser.getName();
				if ("clock".equals(tagName)) {
					
				}else if ("item".equals(tagName)) {
					// Rows start at zero here and in the new array, so a field missing from an
					// item reads as 0.
					for(int j=0;j<5;j++){
						dev_Data_AlarmClock[index][j] = 0;
					}
					
				}else if ("ID".equals(tagName)||"Userid".equals(tagName)) {
				}else if ("Aname".equals(tagName)) {
					clockName[index] = parser.nextText();
				}else if ("AType".equals(tagName)) {
					dataAll = parser.nextText();
					try{
						dev_Data_AlarmClock[index][0] = Integer.parseInt(dataAll);
					}catch(Exception e){
						// An unreadable AType falls back to 1, and an unreadable IsClose to 0.
						dev_Data_AlarmClock[index][0] = 1;
					}
					
				}else if ("IsClose".equals(tagName)) {
					dataAll = parser.nextText();
					try{
						dev_Data_AlarmClock[index][1] = Integer.parseInt(dataAll);
					}catch(Exception e){
						dev_Data_AlarmClock[index][1] = 0;
					}
				}else if ("AWeek".equals(tagName)) {
					dataAll = parser.nextText();
					// AWeek must hold exactly 7 comma-separated values, one per day, packed by
					// weekTransform. Any other count leaves the mask at 0, and a non-numeric day
					// counts as 0.
					String[] weekdata = dataAll.split(",");
					int[] weekInt = new int[7];
					if(weekdata.length==7){
						for(int wi=0; wi<weekdata.length; wi++) {
							try{
								weekInt[wi] = Integer.parseInt(weekdata[wi]);
							}catch(Exception e){
								weekInt[wi] = 0;
							}
						}
						dev_Data_AlarmClock[index][2] = weekTransform(weekInt);
					}else{

					}
					
				}else if ("Ahour".equals(tagName)) {
					dataAll = parser.nextText();
					// Only the text before the first ':' is parsed, so "07:30" gives hour 7. An
					// unreadable hour falls back to 7.
					int temp = dataAll.indexOf(":");
					if(temp != -1){
						dataAll = dataAll.substring(0,temp);
					}
					try{
						dev_Data_AlarmClock[index][3] = Integer.parseInt(dataAll);
					}catch(Exception e){
						dev_Data_AlarmClock[index][3] = 7;						
					}
				}else if ("AMinute".equals(tagName)) {
					dataAll = parser.nextText();
					// Same cut at the first ':' as Ahour, so a plain "30" gives 30. An unreadable
					// minute falls back to 0.
					int temp = dataAll.indexOf(":");
					if(temp != -1){
						dataAll = dataAll.substring(0,dataAll.indexOf(":"));
					}
					try{
						dev_Data_AlarmClock[index][4] = Integer.parseInt(dataAll);
					}catch(Exception e){
						dev_Data_AlarmClock[index][4] = 0;						
					}
				}else if ("Unumble".equals(tagName)) {
				}
				break;
			case XmlPullParser.END_TAG: 
				tagName = parser.getName();
				// index moves to the next row only when an item closes, so fields of one item all
				// land in the same row.
				if ("item".equals(tagName)) {
					index++;
				}
				break;
			}
			tag = parser.next();
		}
		if(index==8){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Returns the array field itself, not a copy, so callers see and share later changes. It is
	 * null if ParserAlarmClockData has not run.
	 */
	public int[][] getDev_Data_AlarmClock(){
		return dev_Data_AlarmClock;
	}
	
	/**
	 * Returns the shared clockName array, with the default names for any row never named by a
	 * reply.
	 */
	public String[] getClockName(){
		return clockName;
	}
	
	/**
	 * Packs seven day flags into one int, data[0] at bit 6 down to data[6] at bit 0.
	 * {1,0,0,0,0,0,1} gives 0x41 = 65. Values other than 0 or 1 spill into other bits, and fewer
	 * than seven entries throw ArrayIndexOutOfBoundsException.
	 */
	public int weekTransform(int[] data){
		int result = 0x00;
		result = result|(data[0]<<6);
		result = result|(data[1]<<5);
		result = result|(data[2]<<4);
		result = result|(data[3]<<3);
		result = result|(data[4]<<2);
		result = result|(data[5]<<1);
		result = result|data[6];
		return result;
	}
	
	
	/**
	 * Collects friend requests as MsgData entries of type 1, one per Users element, appended on
	 * </Users>. Field tags outside a Users element hit a null msgDataInfo. That exception, like
	 * any other, makes the method return null.
	 */
	public MsgData ParserFriendApplyList(String xml){
		MsgData msgData = new MsgData();
		try {
			InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				String tagName = null;
				switch (tag) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG: 
					tagName = parser.getName();
					if ("Users".equals(tagName)) {
						msgData.msgDataInfo = msgData.getMsgDataInfo();
						msgData.msgDataInfo.setType(1);
					} else if ("LoginID".equals(tagName)) {
						msgData.msgDataInfo.setLoginID(parser.nextText());
						
					} else if ("Nicname".equals(tagName)) {
						msgData.msgDataInfo.setNicname(parser.nextText());
						
					} else if ("UheadImg".equals(tagName)) {
						msgData.msgDataInfo.setUheadImg(parser.nextText());
						
					}else if ("Usex".equals(tagName)) {
						msgData.msgDataInfo.setUsex(parser.nextText());
						
					}else if ("Introduce".equals(tagName)) {
						msgData.msgDataInfo.setIntroduce(parser.nextText());
						
					}else if ("Status".equals(tagName)) {
						msgData.msgDataInfo.setStatus(parser.nextText());
						
					}else if ("CreateDate".equals(tagName)) {
						msgData.msgDataInfo.setCreateDate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG: 
					tagName = parser.getName();
					if ("Users".equals(tagName)) {
						msgData.msgList.add(msgData.msgDataInfo);
						msgData.msgDataInfo = null;
					}
					break;
				}
				tag = parser.next();
			}
			return msgData;
			
		} catch (Exception e) {
			return null;
		}
	}
	
	
	
	/**
	 * Collects PK invitations as MsgData entries of type 2, one per PkMeItem, appended on
	 * </PkMeItem>. Suserid is stored as the login ID. Nothing is caught, so parse errors and field
	 * tags outside PkMeItem throw out of the method.
	 */
	public MsgData ParserPKMessage(String xml) throws Exception{
		MsgData msgData = new MsgData();
		InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int tag = parser.getEventType(); 
		while (tag != XmlPullParser.END_DOCUMENT) {
			String tagName = null;
			switch (tag) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG: 
				tagName = parser.getName();
				if ("PkMeItem".equals(tagName)) {
					msgData.msgDataInfo = msgData.getMsgDataInfo();
					msgData.msgDataInfo.setType(2);
				}else if ("PNicname".equals(tagName)) {
					msgData.msgDataInfo.setNicname(parser.nextText());
				} else if ("PUheadImg".equals(tagName)) {
					msgData.msgDataInfo.setUheadImg(parser.nextText());
				}else if ("Suserid".equals(tagName)) {
					msgData.msgDataInfo.setLoginID(parser.nextText());
				}else if ("PKName".equals(tagName)) {
					msgData.msgDataInfo.setPKName(parser.nextText());
				}else if ("Starttime".equals(tagName)) {
					msgData.msgDataInfo.setStarttime(parser.nextText());
				}else if ("Endtime".equals(tagName)) {
					msgData.msgDataInfo.setEndtime(parser.nextText());
				}else if ("VScore".equals(tagName)) {
					msgData.msgDataInfo.setVScore(parser.nextText());
				}else if ("PStatus".equals(tagName)) {
					msgData.msgDataInfo.setPStatus(parser.nextText());
					
				}else if ("PKID".equals(tagName)) {
					msgData.msgDataInfo.setPKID(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG: 
				tagName = parser.getName();
				if ("PkMeItem".equals(tagName)) {
					msgData.msgList.add(msgData.msgDataInfo);
					msgData.msgDataInfo = null;
				}
				break;
			}
			tag = parser.next();
		}
		return msgData;
	}
	
	/**
	 * Reads the top three rankings into six parallel arrays of length 3, where slot i is the i-th
	 * Rankings element. The arrays reach rankingData only at </ThressRanking>; without that end
	 * tag, the returned object has none of them set.
	 */
	public RankingTop3 ParserTop3Ranking(String xml)throws Exception{
		RankingTop3 rankingData = new RankingTop3();
		String[] name = new String[3];
		String[] isFriend = new String[3];
		String[] iconUrl = new String[3];
		String[] step = new String[3];
		String[] Userid = new String[3];
		String[] Usex = new String[3];
		InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
		XmlPullParser parser = Xml.newPullParser();//由android.util.Xml创建一个XmlPullParser实例 
		parser.setInput(is, "UTF-8");//设置输入流 并指明编码方式 
		int tag = parser.getEventType(); 
		int i=0;
		while (tag != XmlPullParser.END_DOCUMENT) {
			String name_START_TAG = null;
			switch (tag) {
			case XmlPullParser.START_DOCUMENT: 
				break;
			case XmlPullParser.START_TAG: 
				name_START_TAG = parser.getName();
				// i advances on each </Rankings> and stops at 3. Fields after the third entry fail
				// this test and are ignored, so extra entries cannot overflow the arrays.
				if(i<=2){
					if ("ThressRanking".equals(name_START_TAG)) {
					} else if ("Nicname".equals(name_START_TAG)) {
						name[i] = parser.nextText();
					} else if ("IsFriends".equals(name_START_TAG)) {
						isFriend[i] = parser.nextText();
					} else if ("YUheadImg".equals(name_START_TAG)) {
						iconUrl[i] = parser.nextText();
					}else if("Step".equals(name_START_TAG)){
						step[i] = parser.nextText();
					}else if("Userid".equals(name_START_TAG)){
						Userid[i] = parser.nextText();
					}else if("Usex".equals(name_START_TAG)){
						Usex[i] = parser.nextText();
					}
				}
				break;
			case XmlPullParser.END_TAG: 
				if ("Rankings".equals(parser.getName())) {
					if(i<3){
						i++;
					}
				}
				
				if ("ThressRanking".equals(parser.getName())) {
					rankingData.setName(name);
					rankingData.setIsFriend(isFriend);
					rankingData.setIconUrl(iconUrl);
					rankingData.setStep(step);
					rankingData.setUserid(Userid);
					rankingData.setUsex(Usex); 
				}
				break;
			}
			tag = parser.next();
		}
		return rankingData;
	}
	
	/**
	 * Builds a RankingTop50 when <ThressRanking> starts. Each Rankings element yields one item
	 * appended on </Rankings>, so the list holds as many entries as the reply. Userid is stored as
	 * the login ID. Returns null on a parse or IO failure.
	 */
	public RankingTop50 parserRankingTop50(String data) throws Exception{
		RankingTop50 uData = null;
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					String tagName = parser.getName();
					if ("ThressRanking".equals(tagName)) {
						uData = new RankingTop50();
					}
					
					if(uData != null) {
						if ("Rankings".equals(tagName)) {
							uData.rankingInfoItem = uData.getRankingInfo();
						}
						if(uData.rankingInfoItem != null) {
							if ("Userid".equals(tagName)) {
								uData.rankingInfoItem.setLoginID(parser.nextText());
							}else if ("Nicname".equals(tagName)) {
								uData.rankingInfoItem.setName(parser.nextText());
							}else if ("Num".equals(tagName)) {
								uData.rankingInfoItem.setNum(parser.nextText());
							}else if ("Step".equals(tagName)) {
								uData.rankingInfoItem.setStep(parser.nextText());
							}else if ("Usex".equals(tagName)) {
								uData.rankingInfoItem.setUsex(parser.nextText());
							}else if ("IsFriends".equals(tagName)) {
								String q = parser.nextText();
								// Only text containing "False" with that capital marks a
								// non-friend. Any other text, including "false" or an empty value,
								// counts as a friend.
								if(q.contains("False")){
									uData.rankingInfoItem.setFriends(false);
								}else{
									uData.rankingInfoItem.setFriends(true);
								}
							}else if ("YUheadImg".equals(tagName)) {
								uData.rankingInfoItem.setUheadImgUrl(parser.nextText());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("Rankings".equals(parser.getName())) {
						uData.rankingList.add(uData.rankingInfoItem);
						uData.rankingInfoItem = null;
					}
					break;
				}
				tag = parser.next();
			}		
			return uData;
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			uData = null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			uData = null;
		} catch (IOException e) {
			e.printStackTrace();
			uData = null;
		}
		return uData;
	}
	
	/**
	 * Returns the best step, distance and calorie values in slots 0, 1 and 2. A missing tag or
	 * non-integer text leaves 0. Parse and IO errors are not caught and throw.
	 */
	public int[] parserHistoryBest(String xml)throws Exception{
		int[] best = new int[3];
		InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
		XmlPullParser parser = Xml.newPullParser();//由android.util.Xml创建一个XmlPullParser实例 
		parser.setInput(is, "UTF-8");//设置输入流 并指明编码方式 
		int tag = parser.getEventType(); 
		while (tag != XmlPullParser.END_DOCUMENT) {
			String name_START_TAG = null;
			switch (tag) {
			case XmlPullParser.START_DOCUMENT: 
				break;
			case XmlPullParser.START_TAG: 
				name_START_TAG = parser.getName();
				if ("Beststep".equals(name_START_TAG)) {
					String q = parser.nextText();
					try{
						best[0] = Integer.parseInt(q);
					}catch(Exception e){
						best[0] = 0;
					}
					
				} else if ("Bestdistance".equals(name_START_TAG)) {
					String q = parser.nextText();
					try{
						best[1] = Integer.parseInt(q);
					}catch(Exception e){
						best[1] = 0;
					}
				} else if ("Bestcalorie".equals(name_START_TAG)) {
					String q = parser.nextText();
					try{
						best[2] = Integer.parseInt(q);
					}catch(Exception e){
						best[2] = 0;
					}
				}
					
				break;
			case XmlPullParser.END_TAG: 	
				break;
			}
			tag = parser.next();
		}
		return best;
	}
	
	/**
	 * Builds a GoodOrBadData when <UserGood> starts. Each UserIdGood element fills one item that
	 * is appended on its end tag. Each failure type prints its own marker line before the stack
	 * trace and returns null.
	 */
	public GoodOrBadData parserGoodOrBadData(String data){
		GoodOrBadData uData = null;
		try {
			InputStream is = new ByteArrayInputStream(data.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					String tagName = parser.getName();
					if ("UserGood".equals(tagName)) {
						uData = new GoodOrBadData();
					}
					
					if(uData != null) {
						if ("UserIdGood".equals(tagName)) {
							uData.goodOrBadDataInfoItem = uData.getGoodOrBadInfo();
						}
						if(uData.goodOrBadDataInfoItem != null) {
							if ("GoodNicname".equals(tagName)) {
								uData.goodOrBadDataInfoItem.setGoodNicname(parser.nextText());
							}else if ("GoodCreateTime".equals(tagName)) {
								uData.goodOrBadDataInfoItem.setGoodCreateTime(parser.nextText());
							}else if ("GoodGood".equals(tagName)) {
								uData.goodOrBadDataInfoItem.setGoodGood(parser.nextText());
							}else if ("GoodNotGood".equals(tagName)) {
								uData.goodOrBadDataInfoItem.setGoodNotGood(parser.nextText());
							}else if ("GoodUserId".equals(tagName)) {
								uData.goodOrBadDataInfoItem.setGoodUserId(parser.nextText());
							}else if ("GoodUheadImg".equals(tagName)) {
								uData.goodOrBadDataInfoItem.setGoodUheadImg(parser.nextText());
							}else if ("GoodType".equals(tagName)) {
								uData.goodOrBadDataInfoItem.setGoodType(parser.nextText());
							}else if ("GoodSupportUserId".equals(tagName)) {
								uData.goodOrBadDataInfoItem.setGoodSupportUserId(parser.nextText());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("UserIdGood".equals(parser.getName())) {
						uData.goodOrBadInfoList.add(uData.goodOrBadDataInfoItem);
						uData.goodOrBadDataInfoItem = null;
					}
					break;
				}
				tag = parser.next();
			}		
			return uData;
		}  catch (UnsupportedEncodingException e) {
			System.out.println("异常1");
			e.printStackTrace();
			uData = null;
		} catch (XmlPullParserException e) {
			System.out.println("异常2");
			e.printStackTrace();
			uData = null;
		} catch (IOException e) {
			System.out.println("异常3");
			e.printStackTrace();
			uData = null;
		}
		return uData;
		
	}
	
	/**
	 * Returns [0] VersionId and [1] VersionLink, each null if its tag is absent. Any exception
	 * gives null instead of throwing.
	 */
	public String[] parserFirmwareVersion_X6(String xml)throws Exception{
		String[] uprev = new String[2];
		InputStream is;
		try {
			is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (Exception e1) {
			return null;
		} 
		
		try {			
			XmlPullParser parser = Xml.newPullParser();			
			parser.setInput(is, "UTF-8");
			int tag = parser.getEventType(); 
			while (tag != XmlPullParser.END_DOCUMENT) {
				String tagName = null;
				switch (tag) {
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG: 
					tagName = parser.getName();
					if ("VersionId".equals(tagName)) {
						uprev[0] = parser.nextText();
						
					} else if ("VersionLink".equals(tagName)) {
						uprev[1] = parser.nextText();
						
					}
					break;
				case XmlPullParser.END_TAG: 
					tagName = parser.getName();
					if ("root".equals(tagName)) {					
					}
					break;
				}						
				tag = parser.next();
			}	
			return uprev;
		}  catch (Exception e) {
			return null;
		}
	}
}
