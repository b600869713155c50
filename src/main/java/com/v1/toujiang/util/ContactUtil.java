/*
 * Builds a name-to-phone-number map from the device contacts. getContact reads the number and
 * display name of every contacts data row, normalises each number with formatNum, and keeps only
 * rows whose number passes checkPhoneNum and differs from the name.
 */
package com.v1.toujiang.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtil
{
    /**
     * getContact looks both columns up by name, so their order here does not matter.
     */
    private String[] projection = {
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, };

    /**
     * 获取所有联系人列表，以map形式返回
     * @param context
     * @return
     */
    public HashMap<String, String> getContact(Context context)
    {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // Data rows of every kind are returned; Phone.NUMBER is the generic data1 column, so
        // non-phone rows carry other values there and are dropped by the phone-number check below.
        Cursor phoneCursor = resolver.query(uri, projection, null, null, null);
        HashMap<String, String> contactMap = new HashMap<String, String>();
        if (phoneCursor != null)
        {
            while (phoneCursor.moveToNext())
            {
                String phoneName = null;
                String phoneNum = null;
                if (phoneCursor.getString(phoneCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) != null)
                    phoneNum = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (phoneCursor
                        .getString(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) != null)
                    phoneName = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Rows missing either a number or a name are skipped.
                if (phoneNum != null && phoneName != null)
                {
                    phoneNum = formatNum(phoneNum);
                    if (!phoneNum.equals(phoneName) && checkPhoneNum(phoneNum))
                    {
                        // Keyed by name, so a contact with several valid numbers keeps only the
                        // last one read.
                        contactMap.put(phoneName, phoneNum);
                    }
                }
            }
            phoneCursor.close();
        }
        return contactMap;
    }
    
    /*
     * 根据手机号正则表达式判断手机号有效性
     */
    private boolean checkPhoneNum(String num)
    {
    	num = formatNum(num);
    	// Accepts exactly 11 digits starting with 1, e.g. '13812345678' matches while
    	// '23812345678' and '1381234567' do not.
    	Pattern p = Pattern.compile("^((1[0-9][0-9])|(1[0-9][^4,\\D])|(1[0-9][0,5-9]))\\d{8}$");
    	Matcher m = p.matcher(num);
    	return m.matches();
    }
    
    
    /*
     * 将输入字符串格式化
     * 去除多余的+86和空格
     */
    private String formatNum(String num)
    {
    	// E.g. ' +86 138 1234 5678 ' becomes '13812345678'; other separators such as '-' stay in
    	// and make the number fail the check.
    	return num.trim().replace("+86", "").replaceAll(" ", "");
    }
}
