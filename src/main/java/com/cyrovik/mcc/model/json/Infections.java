package com.cyrovik.mcc.model.json;

import com.google.api.client.util.Key;

/**
 * All counters are long and default to 0 when a key is missing from the JSON.
 */
public class Infections
{
  @Key public long activities; //активность
  @Key public long scanned; //Число отсканированных объектов
  @Key public long infected; //Число объектов на которых найдены угрозы
  @Key public long suspicious; //подозрительные
  @Key public long cured; //вылеченные
  @Key public long moved; //перемещено
  @Key public long renamed; //переименованные
  @Key public long deleted; //удаленные
  @Key public long locked; //заблокировано
  @Key public long modifications; //модификации

  @Override
  public final String toString()
  {
    // Every counter appears here, though not in declaration order.
    return "Infections [scanned=" + scanned + " + infected=" + infected +
            ", modifications=" + modifications +  ", suspicious=" + suspicious +
            ", activities=" + activities + "cured=" + cured + ", moved=" + moved + ", deleted=" + deleted +
            ", renamed" + renamed + ", locked=" + locked + "]";
  }
} //Infections
