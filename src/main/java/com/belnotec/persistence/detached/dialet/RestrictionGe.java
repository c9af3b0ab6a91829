/*
 * Builds a greater-than-or-equal SQL condition for one mapped field. getQueryString turns the
 * field name into its full column name through the mapping and adds one "?" placeholder.
 * getParameters returns the single value to bind at that placeholder.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Greater-than-or-equal comparison constraint
 *
 */
public class RestrictionGe implements Restriction
{

  // Serialized version of the identifier
  private static final long serialVersionUID = -1798721401715001019L;
  // The name of the field to compare
  private String fieldName;
  // Parameters used in the comparison
  private Object parameter;

  public RestrictionGe(String fieldName, Object parameter)
  {
    this.fieldName = fieldName;
    this.parameter = parameter;
  }

  @Override
  public String getQueryString(
      VoMapping<? extends SimpleBaseVo> mapping)
  {
    // The lookup happens on every call, so the same restriction renders correctly against any
    // mapping that knows the field name.
    Column<?> column = mapping.getColumnByFieldName(fieldName);
    return column.getFullColumnName() + " >= ?";
  }

  @Override
  public List<Object> getParameters(
      VoMapping<? extends SimpleBaseVo> mapping)
  {
    List<Object> parameters = new ArrayList<Object>();

    Object p = parameter;
    // A value that implements EnumDbValue is bound as its database value; every other value, null
    // included, is bound as given.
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
    // Shows the field name and the raw parameter, e.g. "age >= 18", with no column lookup and no
    // enum conversion.
    return fieldName + " >= " + parameter;
  }
}
