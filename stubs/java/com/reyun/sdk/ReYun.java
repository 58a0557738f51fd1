/*
 * Stand-in for the ReYun analytics SDK: each call logs the event and its values.
 */
package com.reyun.sdk;

import android.util.Log;

import java.util.Map;

/**
 * The real SDK reports these events to ReYun's analytics service, whereas here each call only
 * writes one logcat line tagged ReYun.
 */
public class ReYun {
	public enum Gender { M, F }

	public enum QuestStatus { c, f }

	private static void log(String event, Object... values) {
		StringBuilder sb = new StringBuilder(event);
		for (Object v : values) {
			sb.append(' ').append(v);
		}
		Log.i("ReYun", sb.toString());
	}

	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, int age, String serverId) {
		log("register", accountId, accountType, gender, age, serverId);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId) {
		log("login", accountId, level, serverId);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, Float currencyAmount,
			Float virtualCoinAmount, String iapName, long iapAmount, int level) {
		log("payment", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount, level);
	}

	public static void setEvent(String eventName, Map<String, String> extra) {
		log("event", eventName, extra);
	}

	public static void setQuest(String questId, QuestStatus status, String questType, int level) {
		log("quest", questId, status, questType, level);
	}
}
