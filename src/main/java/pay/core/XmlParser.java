/*
 * Reads a server reply from a Reader with an Android pull parser. It stores tag text in PayResult
 * holder objects and copies some values into static PayConstants fields. The caller chooses which
 * tags are read by calling setState before parse. Parse then checks every start tag against the
 * tag names for that state, and checks respCode and respDesc whatever the state is. Results are
 * read afterwards through the getters. Any failure, including checked parser and IO errors, leaves
 * parse as the original throwable.
 */
package pay.core;

import android.util.Xml;

import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;

import d.f.a.gateway.PayConstants;

public class XmlParser 
{
	public static final String RESP_CODE="respCode";
	public static final String RESP_DESC="respDesc";
	
	/**
	 * The default of 0 matches no case, so only respCode and respDesc are read until setState
	 * picks one of the STATE_ values.
	 */
	public int state=0;
	public static final int STATE_CP_PAY=1;
	public static final String CP_PAY="CpPay";
	
	public static final int STATE_PAY_INFO=2;
	public static final String PAY_MODE="payMode";
	public static final String TN="tn";
	public static final String CHANNEL_ORDER_INFO="channelOrderInfo";
	public static final String TRAN_TYPE="tranType";
	
	public static final int STATE_PUB_KEY=4;
	public static final String CARD_TYPE_SUPPORT="cardTypeSupport";
	public static final String CONFIG_FILE="configFile";
	public static final String CONFIG_FILE_HASH="configFileHash";
	public static final String CONFIG_VERSION="configVersion";
	public static final String UPDATE_URL="updateUrl";
	public static final String MERCHANT_ID="merchantId";
	public static final String PIN_PUBLIC_KEY="pinPublicKey";
	public static final String KEY_VERSION="keyVersion";
	
	public static final String UMS_PIN_PUB_KEY="umsPinPubKey";
	public static final String FRONT_PUB_KEY="frontPubKey";
	public static final String CONFIG="config";
	
	public static final int STATE_TEST_PRO=5;
	public static final String TEST_VALUE="testValue";
	public static final String PRO_VALUE="proValue";
	
	public static final int STATE_ORDER=6;
	public static final String ORDER_INFO="orderInfo";
	public static final String MERCHANT_ORDER_ID="merchantOrderId";
	public static final String MERCHANT_ORDER_TIME="merchantOrderTime";
	public static final String ORDER_KEY="orderKey";
	public static final String SIGN="sign";
	public static final String ENV="env";
	
	public PayResult.MessageFields messageFields;
	public PayResult.ResponseStatus responseFields;
	public PayResult.InitResponse initResponse;
	public PayResult payData;
	public PayResult.PayInfo payInfo;
	public PayResult.SwappedPair swappedFields;
	public String orderInfo;
	public XmlPullParser parser;
	
	/**
	 * All holder objects share one PayResult as their enclosing instance. Parse resets none of
	 * them, so a reused XmlParser keeps values from earlier documents unless a later tag
	 * overwrites them.
	 */
	public XmlParser()
	{
		super();
		payData = new PayResult();
		messageFields = payData.new MessageFields();
		responseFields = payData.new ResponseStatus();
		initResponse = payData.new InitResponse();
		payInfo = payData.new PayInfo();
		swappedFields = payData.new SwappedPair();
		parser = Xml.newPullParser();
	}
	
	public PayResult.ResponseStatus getResponseFields()
	{
		return responseFields;
	}
	
	public PayResult.MessageFields getMessageFields()
	{
		return messageFields;
	}
	
	public PayResult.SwappedPair  getSwappedFields()
	{
		return swappedFields;
	}
	
	public String getOrderInfo()
	{
		return orderInfo;
	}
	
	public PayResult.InitResponse getInitResponse()
	{
		return initResponse;
	}
	
	public PayResult.PayInfo getPayInfo()
	{
		return payInfo;
	}
	
	public void parse(Reader reader)
	{
		int type;
		try
		{
			if(reader!=null)
			{
				// setInput resets the parser to the start of the new input, so the one parser
				// serves repeated parse calls.
				parser.setInput(reader);
				type = parser.getEventType();

				while (type != XmlPullParser.END_DOCUMENT)
				{
					// getName is null for text events, but tag is only compared under START_TAG.
					String tag = parser.getName();
					switch (type)
					{
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							switch(state)
							{
								case STATE_CP_PAY:
									// Only the pluginSerialNo attribute is read from CpPay, and an
									// absent attribute gives null.
									if(tag.equals(CP_PAY))
									{
										PayConstants.pluginSerialNo=parser.getAttributeValue(null, "pluginSerialNo");
									}
									else if(tag.equals(CARD_TYPE_SUPPORT))
									{
										// nextText needs an element that holds only text: it
										// returns "" for an empty element and throws if the
										// element has child tags, which parse rethrows.
										initResponse.setCardTypeSupport(parser.nextText());
									}
									else if(tag.equals(CONFIG_FILE))
									{
										String value=parser.nextText();
										PayConstants.configFile=value;
										initResponse.setConfigFile(value);
									}
									else if(tag.equals(CONFIG_FILE_HASH))
									{
										String value=parser.nextText();
										PayConstants.configFileHash=value;
										initResponse.setConfigFileHash(value);
									}
									else if(tag.equals(CONFIG_VERSION))
									{
										initResponse.setConfigVersion(parser.nextText());
									}
									else if(tag.equals(MERCHANT_ID))
									{
										String text = parser.nextText();
										initResponse.setMerchantId(text);
										PayConstants.merchantId = text;
									}
									else if(tag.equals(PIN_PUBLIC_KEY))
									{
										initResponse.setPinPublicKey(parser.nextText());
									}
									else if(tag.equals(UPDATE_URL))
									{
										initResponse.setUpdateUrl(parser.nextText());
									}
									break;
								case STATE_PAY_INFO:
									if(tag.equals(PAY_MODE))
									{
										payInfo.setPayMode(parser.nextText());
									}
									else if(tag.equals(TN))
									{
										String tn=parser.nextText();
										payInfo.setTN(tn);
										PayConstants.tradeNo=tn;
									}
									else if(tag.equals(TRAN_TYPE))
									{
										payInfo.setTranType(parser.nextText());
									}
									else if(tag.equals(CHANNEL_ORDER_INFO))
									{
										payInfo.setChannelOrderInfo(parser.nextText());
									}
									break;
								case STATE_ORDER:
									if(tag.equals(ORDER_INFO))
									{
										orderInfo=parser.nextText();
									}
									// the order state also accepts the key tags handled below
								case STATE_PUB_KEY:
									if(tag.equals(CONFIG))
									{
										// Takes the first attribute whatever its name, so a config
										// tag with no attributes makes this call throw.
										PayConstants.configValue=parser.getAttributeValue(0);
									}
									else if(tag.equals(UMS_PIN_PUB_KEY))
									{
										messageFields.setUmsPinPubKey(parser.nextText());
									}
									else if(tag.equals(FRONT_PUB_KEY))
									{
										messageFields.setFrontPubKey(parser.nextText());
									}
									break;
								case STATE_TEST_PRO:
									if(tag.equals(TEST_VALUE))
									{
										swappedFields.setTestValue(parser.nextText());
									}
									else if(tag.equals(PRO_VALUE))
									{
										swappedFields.setProValue(parser.nextText());
									}
									break;
							}
							
							if(tag.equals(RESP_CODE))
							{
								responseFields.setCode(parser.nextText());
							}
							else if(tag.equals(RESP_DESC))
							{
								responseFields.setDesc(parser.nextText());
							}
							break;
						case XmlPullParser.END_TAG:
							break;
					}
					// nextText leaves the parser on the element's end tag, so next moves past that
					// end tag without skipping any start tag.
					type=parser.next();
				}
			}
			else
			{
				throw new NullPointerException("InputStream不能为空");
			}
		}
		catch (Throwable e)
		{
			// The throwable leaves unwrapped. The throw keyword only tells the compiler that this
			// path ends, since sneakyThrow never returns.
			throw XmlParser.<RuntimeException>sneakyThrow(e);
		}
	}
	
	/**
	 * Takes one of the STATE_ constants. The value persists across parse calls, so set it before
	 * each document.
	 */
	public void setState(int value)
	{
		this.state=value;
	}
	
	/**
	 * 不经声明地重新抛出任意异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T
	{
		// The cast to T is erased to Throwable, so it never fails, and with T as RuntimeException
		// the compiler accepts the checked exception.
		throw (T) e;
	}
}
