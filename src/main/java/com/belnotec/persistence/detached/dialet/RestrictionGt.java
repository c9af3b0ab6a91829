/*
 * Builds a strict greater-than SQL condition, "column > ?", for one mapped field. getParameters
 * supplies the one bound value, so a combining restriction can append this value at the same
 * position as its placeholder.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Greater-than comparison constraint
 *
 */
public class RestrictionGt implements Restriction
{

  // Serialized version of the identifier
  private static final long serialVersionUID = -2500329195309436390L;
  private String fieldName;
  /**
   * Restrictions.gt returns null instead of building one of these for a null value, but the public
   * constructor accepts null.
   */
  private Object parameter;

  public RestrictionGt(String fieldName, Object parameter)
  {
    this.fieldName = fieldName;
    this.parameter = parameter;
  }

  @Override
  public String getQueryString(
      VoMapping<? extends SimpleBaseVo> mapping)
  {
    Column<?> column = mapping.getColumnByFieldName(fieldName);
    return column.getFullColumnName() + " > ?";
  }

  @Override
  public List<Object> getParameters(
      VoMapping<? extends SimpleBaseVo> mapping)
  {
    List<Object> parameters = new ArrayList<Object>();

    Object p = parameter;
    // Unwraps EnumDbValue to its database value so the driver receives a plain value.
    if (p instanceof EnumDbValue)
    {
      p = ((EnumDbValue) p).getDbValue();
    }

    parameters.add(p);

    return parameters;
  }

  /**
   * Returns a string representation.
   */
  @Override
  public String toString()
  {
    // For logging only: it uses the field name rather than the column name, and the enum object
    // rather than its database value.
    return fieldName + " > " + parameter;
  }
}
