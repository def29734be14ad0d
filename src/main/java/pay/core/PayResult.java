/*
 * Plain holders for values read from the server's XML replies, grouped as inner classes of one
 * Serializable PayResult. The inner classes are not static, so each instance is made through an
 * enclosing PayResult, as in payData.new MessageFields(). XmlParser builds one of each on a shared
 * PayResult and fills them according to its parse state. The getters and setters only read and
 * write the public fields, with no checks.
 */
package pay.core;

import java.io.Serializable;

public class PayResult implements Serializable
{
	/**
	 * Fixed so that serialized instances stay readable after recompiling, as long as the class
	 * stays compatible.
	 */
	public static final long serialVersionUID = -5334496759597263324L;
	
	/**
	 * 报文字段
	 */
	public class MessageFields
	{
		/**
		 * XmlParser fills umsPinPubKey and frontPubKey here in the public-key and order states;
		 * the other fields stay null unless a caller sets them.
		 */
		public String accessMode;
		public String umsPinPubKey;
		public String balanceLabel;
		public String orderId;
		public String orderTime;
		public String buyerAttrNo;
		public String envValue;

		public String frontPubKey;
		public String getOrderTime()
		{
			return orderTime;
		}
		public String getBuyerAttrNo()
		{
			return buyerAttrNo;
		}
		public String getOrderId() 
		{
			return orderId;
		}
		public String getFrontPubKey() 
		{
			return frontPubKey;
		}
		public String getBalanceLabel() 
		{
			return balanceLabel;
		}
		public String getUmsPinPubKey() 
		{
			return umsPinPubKey;
		}
		public String getAccessMode() 
		{
			return accessMode;
		}
		public String getEnvValue() 
		{
			return envValue;
		}
		public void setOrderTime(String orderTime) 
		{
			this.orderTime = orderTime;
		}
		public void setBuyerAttrNo(String buyerAttrNo) 
		{
			this.buyerAttrNo = buyerAttrNo;
		}
		public void setOrderId(String orderId) 
		{
			this.orderId = orderId;
		}
		public void setFrontPubKey(String frontPubKey) 
		{
			this.frontPubKey = frontPubKey;
		}
		public void setBalanceLabel(String balanceLabel) 
		{
			this.balanceLabel = balanceLabel;
		}
		public void setUmsPinPubKey(String umsPinPubKey) 
		{
			this.umsPinPubKey = umsPinPubKey;
		}
		public void setAccessMode(String accessMode) 
		{
			this.accessMode = accessMode;
		}
		public void setEnvValue(String envValue) 
		{
			this.envValue = envValue;
		}		
	}
	
	/**
	 * XmlParser stores the testValue and proValue tags here.
	 */
	public class SwappedPair
	{
		/**
		 * Both fields start null and stay null when the document lacks the matching tag.
		 */
		public String testValue;
		public String proValue;
		
		public String getProValue() 
		{
			return proValue;
		}

		public String getTestValue() 
		{
			return testValue;
		}

		public void setProValue(String proValue) 
		{
			this.proValue = proValue;
		}

		public void setTestValue(String testValue) 
		{
			this.testValue = testValue;
		}
	}
	
	/**
	 * 响应报文的字段
	 */
	public class ResponseStatus
	{
		/**
		 * XmlParser stores respCode in code and respDesc in desc, in every parse state.
		 */
		public String code;
		/**
		 * Either field can stay null while the other is set, since each tag is read on its own.
		 */
		public String desc;
		
		public String getCode() 
		{
			return code;
		}

		public String getDesc() 
		{
			return desc;
		}

		public void setCode(String code) 
		{
			this.code = code;
		}

		public void setDesc(String desc) 
		{
			this.desc = desc;
		}
	}
	
	/**
	 * Fields start as empty strings, so an absent tag leaves "" rather than null. XmlParser fills
	 * these in the CpPay state and also copies configFile, configFileHash and merchantId into
	 * PayConstants; it does not read midKey.
	 */
	public class InitResponse
	{
		public String configVersion="";
		public String updateUrl="";
		public String cardTypeSupport="";
		public String merchantId="";
		public String pinPublicKey="";//服务器下发的加密公钥
		public String midKey="";
		public String configFile="";
		public String configFileHash="";
		
		public String getCardTypeSupport() 
		{
			return cardTypeSupport;
		}
		public String getConfigFile() 
		{
			return configFile;
		}
		public String getConfigFileHash() 
		{
			return configFileHash;
		}
		public String getConfigVersion() 
		{
			return configVersion;
		}
		public String getMidKey() 
		{
			return midKey;
		}
		public String getMerchantId() 
		{
			return merchantId;
		}
		public String getPinPublicKey() 
		{
			return pinPublicKey;
		}
		public String getUpdateUrl() 
		{
			return updateUrl;
		}
		public void setCardTypeSupport(String cardTypeSupport) 
		{
			this.cardTypeSupport = cardTypeSupport;
		}
		public void setConfigFile(String configFile) 
		{
			this.configFile = configFile;
		}
		public void setConfigFileHash(String configFileHash) 
		{
			this.configFileHash = configFileHash;
		}
		public void setConfigVersion(String configVersion) 
		{
			this.configVersion = configVersion;
		}
		public void setMidKey(String midKey) 
		{
			this.midKey = midKey;
		}
		public void setMerchantId(String merchantId) 
		{
			this.merchantId = merchantId;
		}
		public void setPinPublicKey(String pinPublicKey) 
		{
			this.pinPublicKey = pinPublicKey;
		}
		public void setUpdateUrl(String updateUrl) 
		{
			this.updateUrl = updateUrl;
		}		
	}
	
	/**
	 * 支付内容
	 *
	 */
	public class PayInfo implements Serializable
	{
		/**
		 * PayInfo is an inner class, so serializing it also writes its enclosing PayResult, which
		 * works because PayResult is Serializable as well.
		 */
		public static final long serialVersionUID = -7898655734075744590L;
		public String payMode="";//插件支持支付通道
		public String TN="";//交易流水号
		public String tranType="";//交易类型
		public String channelOrderInfo="";
		/**
		 * XmlParser fills all four fields in the pay-info state from the payMode, tn, tranType and
		 * channelOrderInfo tags, and also copies tn into PayConstants.tradeNo.
		 */
		public String getChannelOrderInfo() 
		{
			return channelOrderInfo;
		}
		public String getPayMode() 
		{
			return payMode;
		}
		public String getTN() 
		{
			return TN;
		}
		public String getTranType()
		{
			return tranType;
		}
		public void setChannelOrderInfo(String channelOrderInfo) 
		{
			this.channelOrderInfo = channelOrderInfo;
		}
		public void setPayMode(String payMode) 
		{
			this.payMode = payMode;
		}
		/**
		 * The parameter name differs in case from TN, so the bare assignment writes the field.
		 */
		public void setTN(String tN) 
		{
			TN = tN;
		}
		public void setTranType(String tranType) 
		{
			this.tranType = tranType;
		}
	}

}
