/*
 * Reads a province and city list from a SQLite file in the app's files directory. The constructor
 * fixes the path, and getCitys opens the database read-only, runs one query, maps each row to a
 * CityChoiceinfo and closes it again, so each call reads the file anew.
 */
package com.v1.toujiang.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.v1.toujiang.domain.CityChoiceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 对市区数据库操作类
 */
public class CityChoiceDBUtil
{
    private String path;

    public CityChoiceDBUtil(Context context)
    {
        path = context.getFilesDir().toString() + "/city.db"; 
    }
    
    public List<CityChoiceinfo> getCitys(){

        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY); 
        // The first branch lists the zones of provinces remarked as municipalities (直辖市) as their
        // cities, the second lists the cities of every other province, and all rows are sorted by
        // the province's charindex column.
        String sql = " select p.proname,z.zonename as cityname,p.charindex " + 
          "          from T_Province as p, T_city as c, T_zone as z " + 
          "          where p.proremark='直辖市' and p.[ProSort]=c.proid and z.cityid=c.citysort " +   //直辖市
          "     UNION ALL " +                                      
          "      select p.proname,c.CityName as cityname,p.charindex " +     //普通省份查询
          "      from T_Province as p,T_City as c " + 
          "      where c.ProID=p.prosort and p.[ProRemark]<>'直辖市' " + 
          "      order by p.[charindex]";
        List<CityChoiceinfo> lists = new ArrayList<CityChoiceinfo>();
        // If the database is not open, an empty list is returned.
        if(db.isOpen()){  
            Cursor cursor = db.rawQuery(sql, null);  
            while (cursor.moveToNext()) {
                CityChoiceinfo cityinfo = new CityChoiceinfo();
                String proname=cursor.getString(0);
                String cityname=cursor.getString(1);
                cityinfo.setProname(proname);
                // A row whose city name equals its province name gets an empty city name, e.g.
                // province 'X' with city 'X' gives cityname ''.
                if(proname.equals(cityname)) cityinfo.setCityname("");
                else cityinfo.setCityname(cityname);
                cityinfo.setCharindex(cursor.getString(2));
                lists.add(cityinfo);
            }
            cursor.close();
            db.close();  
        }  

        return lists;
    }
}
