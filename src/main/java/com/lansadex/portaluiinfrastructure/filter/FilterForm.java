/*
 * Converts between a filter object and the flat form-field map of a filter editing page.
 * BuildFilterFromForm reads the submitted fields and rebuilds the tree of clauses and statements,
 * applying any pending add or remove action for a group or statement. EncodeFilterAsControlArgs
 * walks an existing filter, writes the same keys back so the page can redisplay it, and reports
 * whether the filter is complete. Both methods share the key constants and one numbering scheme:
 * groups are numbered 1..n in walk order and carry a depth field, statements are tagged
 * "_group_statement", and an optional prefix follows each base key so several filters can share
 * one form. MakeTempDateTimePickerMgr builds a date-time picker manager from the owner's locale
 * and time-zone settings.
 */
package com.lansadex.portaluiinfrastructure.filter;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.internationalization.XPTimeZone;
import com.lansadex.openfoundation.util.IXPDictionary;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterStatement;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.pagecontrols.datepicker.ADatePickerComponent;
import com.lansadex.uiinfrastructure.pagecontrols.framework.PageMgr;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatepicker.JSDatePickerVersionMgr;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker.JSDateTimePickerMgr;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.ImgSvrURLHelper;
import com.lansadex.xpshared.jsutil.JSRegistry;

public class FilterForm
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.filter.FilterForm");
    /**
     * Form keys are composed as base key + prefix + suffix. Keys ending in "_" take a group
     * number, for example DEPTH_PREFIX + "" + "3". Statement keys take a tag such as "_3_2",
     * meaning group 3, statement 2. Each value in the map is a String array, and only its first
     * element is read.
     */
    public final static String IS_FILTER_FORM = "in_hi_isfilterform";
    public final static String TOP_OPERATOR = "in_ra_topoperator";
    public final static String IGNORE_BLANK_STATEMENTS = "in_hi_ignoreblanks";
    public final static String IGNORE_BLANK_STATEMENTS_VAL = "ignore";
    public final static String ACTIVE_CLAUSE = "in_hi_activeclause";
    public final static String ACTION = "in_hi_groupaction";
    public final static String ACTION_ADD_GRP = "ADD";
    public final static String ACTION_REMOVE_GRP = "REMOVE";
    public final static String ACTION_ADD_STMT = "ADDSTMT";
    public final static String ACTION_REMOVE_STMT = "REMOVESTMT";
    public final static String ACTION_REMOVE_CHECKED_STMTS = "REMOVECHECKEDSTMTS";
    public final static String TOTAL_GROUPS = "in_hi_totalgroups";
    public final static String FULL_TEXT = "in_tx_fulltext";
    public final static String DEPTH_PREFIX = "in_hi_depth_";
    public final static String MAX_STMTS = "in_hi_maxrows_";
    public final static String GROUP_OPERATOR = "in_ra_groupoperator_";
    public final static String OPERATOR_AND = "and";
    public final static String OPERATOR_OR = "or";
    public final static String REVEALED = "in_hi_revealed_";
    public final static String PROPERTY_SELECTED = "in_se_PropSelect";
    public final static String PROPERTY_HIDDEN = "in_hi_PropSelect";
    public final static String INTRINSIC_HIDDEN = "in_hi_Intrinsic";
    public final static String INTRINSIC_OP_HIDDEN = "in_hi_IntrinsicOp";
    public final static String INTRINSIC_VAL_HIDDEN = "in_hi_IntrinsicVal";
    public final static String OPERATOR_NUMERIC = "in_se_OpNumber";
    public final static String OPERATOR_DATE = "in_se_OpDate";
    public final static String OPERATOR_TEXT = "in_se_OpText";
    public final static String OPERATOR_MEMBER_OF = "in_se_OpMemberOf";
    public final static String COMPARISON_VALUE = "in_tx_compareval";
    public final static String COMPARISON_VALUE_IF_DATE = "in_tx_comparedate";
    public final static String COMPARISON_VALUE_MEMBER_OF = "in_hi_comparememberof";
    public final static String REMOVE_STMT_CHECKBOX = "in_cb_removestmt";
    private static PageMgr m_ptPageMgr;

    /**
     * Reads the unprefixed field set into a newly created filter.
     */
    public static IPTFilter BuildFilterFromForm(AActivitySpace asOwner, XPHashtable form)
    {
        return BuildFilterFromForm(asOwner,form, "",null );
    }

    /**
     * Reads the field set whose keys carry the given prefix, into a newly created filter.
     */
    public static IPTFilter BuildFilterFromForm(AActivitySpace asOwner,XPHashtable form, String prefix)
    {
        return BuildFilterFromForm(asOwner, form,prefix, (IPTFilter)null);
        
    }
    /**
     * Rebuilds into the caller's filter, which is cleared and refilled rather than replaced.
     */
    public static IPTFilter BuildFilterFromForm(AActivitySpace asOwner,XPHashtable form, IPTFilter oldFilter)
    {
        return BuildFilterFromForm(asOwner, form, "", oldFilter);
       
    }
    /**
     * Returns null when the form has neither the filter-form marker nor a top operator. Otherwise
     * it returns the filter with its search string, top operator and clause tree rebuilt from the
     * numbered group and statement fields. Throws XPException for an unknown group operator or for
     * a non-numeric integer field.
     */
    private static IPTFilter BuildFilterFromForm(AActivitySpace asOwner,XPHashtable form, String prefix, IPTFilter oldFilter )
    {
        log.Debug("In BuildFilterFromForm prefix is: " + prefix);
        String strIsFilterForm = GetFormStr(IS_FILTER_FORM + prefix, form);
        String strToplevelOperator = GetFormStr(TOP_OPERATOR + prefix, form);

        // Both fields are absent, so the map was not posted by a filter form and there is nothing
        // to build.
        if (strToplevelOperator.equals("") && strIsFilterForm.equals(""))
            return null;

        boolean ignoreBlanks = false;
        String ignoreBlanksVal = GetFormStr(IGNORE_BLANK_STATEMENTS + prefix, form);
        if ((null != ignoreBlanksVal) && ignoreBlanksVal.equals(IGNORE_BLANK_STATEMENTS_VAL))
        {
            ignoreBlanks = true;
        }

        // Maps a depth, as a string, to the most recent clause seen at that depth. That clause
        // becomes the parent of the next group one level deeper, which is how the flat, ordered
        // group list becomes a tree.
        IXPDictionary clausehash = new XPHashtable();
        int AddGroupTo = 0;
        int RemoveGroup = 0;
        int addStatementTo = 0;
        int removeStatementFrom = 0;

        // The active group number selects which group the posted action applies to. Only the
        // variable matching the action is set, and the others stay 0, which matches no group
        // because groups start at 1.
        int GroupFocus = GetFormInt(ACTIVE_CLAUSE + prefix, form);
        String strGroupAction = GetFormStr(ACTION + prefix, form);
        if (strGroupAction.equalsIgnoreCase(ACTION_ADD_GRP))
            AddGroupTo = GroupFocus;
        else if (strGroupAction.equalsIgnoreCase(ACTION_REMOVE_GRP))
            RemoveGroup = GroupFocus;
        else if (strGroupAction.equalsIgnoreCase(ACTION_ADD_STMT))
            addStatementTo = GroupFocus;
        else if (strGroupAction.equalsIgnoreCase(ACTION_REMOVE_STMT))
            removeStatementFrom = GroupFocus;

        int GroupCount = GetFormInt(TOTAL_GROUPS + prefix, form);
        IPTFilter filter;
        if (null != oldFilter)
        {
            filter = oldFilter;
        } else
        {
            filter = PortalObjectsFactory.CreateSearchFilter();
        }
        // Required when an old filter is reused, so clauses from its previous contents do not
        // survive alongside the rebuilt ones.
        filter.ClearPropertyFilter();
        String searchString = GetFormStr(FULL_TEXT + prefix, form);
        log.Debug("In BuildFilterFromForm searchString is: " + searchString);
        filter.SetSearchString(searchString);
        // operator codes: 1 = and, 2 = or
        int nOperator = 2;
        if (strToplevelOperator.equalsIgnoreCase(OPERATOR_AND))
            nOperator = 1;
        filter.SetOperator(nOperator);
        int depthmarker = 0;
        for (int i = 1; i <= GroupCount; i++)
        {
            String strID = XPConvert.ToString(i);
            int depth = GetFormInt(DEPTH_PREFIX + prefix + strID, form);
            // Parsed as (depth > 0 && RemoveGroup == i) || depthmarker > 0, so a removed group at
            // depth 0 is still built. For a removed nested group, the marker holds its depth and
            // every following deeper group (its descendants) is skipped. For example, with depths
            // 0,1,2,1 and group 2 removed, the marker is set to 1, group 3 (depth 2) is skipped,
            // and group 4 (depth 1) clears the marker and is built.
            if (depth > 0 && RemoveGroup == i || depthmarker > 0)
            {
                if (RemoveGroup == i)
                {
                    depthmarker = depth;
                    continue;
                }
                if (depth > depthmarker)
                    continue;
                else
                    depthmarker = 0;
            }
            IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses) filter.GetNewFilterItem(2);
            // determine clause's operator, prefer "in_ra_" over "in_hi_"
            int clauseOperator = -1;
            // Resolution order is group radio value, then top operator, then hidden group value.
            // If all are empty, the empty string matches neither "and" nor "or" and the exception
            // below is thrown.
            String strclauseOperator = GetFormStr(GROUP_OPERATOR + prefix + strID, form);
            if (null == strclauseOperator || 0 == strclauseOperator.length())
                strclauseOperator = strToplevelOperator;
            if (null == strclauseOperator || 0 == strclauseOperator.length())
                strclauseOperator = GetFormStr("in_hi_groupoperator_" + prefix + strID, form);
            if (strclauseOperator.equalsIgnoreCase(OPERATOR_AND))
            {
                clauseOperator = 1;
            } else if (strclauseOperator.equalsIgnoreCase(OPERATOR_OR))
            {
                clauseOperator = 2;
            }
            if (-1 == clauseOperator)
            {
                throw new XPException("Invalid clause operator: " + strclauseOperator);
            }
            clause.SetOperator(clauseOperator);
            int statementcount = GetFormInt(REVEALED + prefix + strID, form);
            // Removing a statement drops the group's last statement: with 3 revealed, only
            // statements 1 and 2 are read.
            if ((removeStatementFrom == i) && (statementcount > 0))
                statementcount--;
            // Counts statements actually added, so skipped or blank statements leave no gaps in
            // the clause's item positions.
            int actualStatementCount = 0;
            for (int j = 1; j <= statementcount; j++)
            {
                String strTag = "_" + strID + "_" + XPConvert.ToString(j);
                if (strGroupAction.equalsIgnoreCase(ACTION_REMOVE_CHECKED_STMTS))
                {
                    String strRemove = GetFormStr(REMOVE_STMT_CHECKBOX + prefix + strTag, form);
                    if (null != strRemove && strRemove.length() > 0)
                        continue;
                }
                IPTPropertyFilterStatement statement = null;
                String strItems = GetFormStr(INTRINSIC_HIDDEN + prefix + strTag, form);
                // An intrinsic statement stores its operand, operator and value in hidden fields,
                // and they are copied without type-specific handling.
                if (!strItems.equals(""))
                {
                    statement = (IPTPropertyFilterStatement) filter.GetNewFilterItem(1);
                    int operand = XPConvert.ToInteger(strItems);
                    statement.SetOperand(operand);
                    strItems = GetFormStr(INTRINSIC_OP_HIDDEN + prefix + strTag, form);
                    int operation = XPConvert.ToInteger(strItems);
                    statement.SetOperator(operation);
                    strItems = GetFormStr(INTRINSIC_VAL_HIDDEN + prefix + strTag, form);
                    statement.SetValue(strItems);
                    log.Debug("In BuildFilterFromForm adding statement (x,y,z) = (" + operand + ", " + operation + ", " + strItems + ")");
				} else
				{
					// The visible property select is preferred over the hidden copy. The value
					// must have the form "id|type", for example "42|7" gives property 42 of type
					// 7. A value without "|" makes substring fail.
					strItems = GetFormStr(PROPERTY_SELECTED + prefix + strTag, form);
					if (strItems.equals(""))
						strItems = GetFormStr(PROPERTY_HIDDEN + prefix + strTag, form);
					int separator = strItems.indexOf("|", 0);
					int nPropID = XPConvert.ToInteger(strItems.substring(0, separator));
					int type = XPConvert.ToInteger(strItems.substring(separator + 1));
					statement = (IPTPropertyFilterStatement) filter.GetNewFilterItem(1);
					statement.SetOperand(nPropID);
					String strElementType =
							mapPropertyTypeToElement(type);
					// The operator field name depends on the property type, so each type reads its
					// own operator select.
					int nOp = GetFormInt(strElementType + prefix + strTag, form);
					// no operator chosen: fall back to a default per property type
					if (0 == nOp)
					{
						// Type 8 defaults to operator 7, type 73 to operator 1, and every other
						// type to operator 4.
						if (8 == type)
							nOp = 7;
						else if (73 == type)
							nOp = 1;
						else
							nOp = 4;
					}
					statement.SetOperator(nOp);
					String stmtValue = null;
					XPDateTime stmtDateValue = new XPDateTime();
					boolean gotDate = false;
					// Type 7 is the date type here: it uses the date operator select and the date
					// and picker fields below.
					if (type == 7)
					{
						// Encode writes this field as a millisecond count. If the field does not
						// parse as a long, gotDate stays false and the raw string becomes the
						// value.
						stmtValue = GetFormStr(COMPARISON_VALUE_IF_DATE + prefix + strTag, form);
						if (null != stmtValue && stmtValue.length() > 0)
						{
							long msecs = 0;
							boolean gotMsecs = false;
							try
							{
								msecs = XPConvert.ToLong(stmtValue);
								gotMsecs = true;
							} catch (Exception e)
							{
								gotMsecs = false;
							}
							if (gotMsecs)
							{
								gotDate = true;
								stmtDateValue = new XPDateTime(msecs);
							}
						} else
						{
							// operators 16-19 compare against a relative date
							boolean isRelative =
									17 == nOp
											|| 16 == nOp
											|| 19 == nOp
											|| 18 == nOp;
							// Only read when the date field is empty. Used only for the relative
							// operators; otherwise the date pickers are tried.
							stmtValue = GetFormStr("in_tx_relativeval" + prefix + strTag, form);
							if (isRelative && null != stmtValue && stmtValue.length() > 0)
							{
								// The unit is negated before the switch, so the expected unit
								// values are negative.
								int units = XPConvert.ToInteger(GetFormStr("in_se_relativeunit" + prefix + strTag, form));
								try
								{
									long longOrig = XPConvert.ToLong(stmtValue);
									// largest value that can be multiplied by the unit without overflowing
									long max;
									// Each bound equals Long.MAX_VALUE divided by the unit's
									// magnitude, rounded down: 9223372036854775807 / 86400000
									// gives 106751991167. Unrecognised units use the 86400000
									// bound.
									switch ((-units))
									{
										case 604800000:
											max = 15250284452L;
											break;
										case 86400000:
											max = 106751991167L;
											break;
										case 3600000:
											max = 2562047788015L;
											break;
										case 60000:
											max = 153722867280912L;
											break;
										default:
											max = 106751991167L;
											break;
									}
									// Only a value within the bound is multiplied, so 3 with unit
									// -86400000 becomes "-259200000". A value above the bound is
									// kept unscaled.
									if (max >= longOrig)
									{
									long val = longOrig * units;
									stmtValue = XPConvert.ToString(val);
									}
								} catch (XPFormatException ex)
								{
									// keep original value
								}
								// A relative value is stored as a string, never as a date.
								gotDate = false;
							} else
							{
								// The owner's personal locale and time zone parse the picker
								// fields. A missing setting falls back to the platform default
								// locale or the current time zone.
								String locale = (String) PTPersonalSettingsHelper.GetPersonalSettingValue("strLocale", asOwner);
								String timezone = (String) PTPersonalSettingsHelper.GetPersonalSettingValue("strTimeZone", asOwner);
								XPLocale xpLocale = null;
								XPTimeZone xpTimeZone = null;
								if (null != locale)
								{
									xpLocale = new XPLocale(locale);
								} else
								{
									xpLocale = XPLocale.GetDefault();
								}
								if (null != timezone)
								{
									xpTimeZone = XPTimeZone.GetTimeZone(timezone);
								} else
								{
									xpTimeZone = XPTimeZone.GetCurrentTimeZone();
								}
								log.Debug("looking for standard mode dp " + xpLocale.GetDisplayLanguage());
								// The standard picker layout is tried first and the Section 508
								// layout second, because a page posts fields for only one of them.
								XPDateTime xpDT =
										ADatePickerComponent.GetDateTime(form, prefix + strTag, xpLocale, xpTimeZone, false, AccessStyles.STANDARD);
								if (null == xpDT)
								{
									log.Debug("looking for 508 mode dp " + xpLocale.GetDisplayLanguage());
									xpDT =
											ADatePickerComponent
													.GetDateTime(form, prefix + strTag, xpLocale, xpTimeZone, false, AccessStyles.SECTION_508);
								}
								// With no picker date and a relative operator, the plain
								// comparison field is used as the relative value.
								if (null == xpDT)
								{
									log.Debug("looking for relative dt " + xpLocale.GetDisplayLanguage());
									if (17 == nOp
											|| 16 == nOp
											|| 19 == nOp
											|| 18 == nOp)
									{
										String relativeTime = GetFormStr(COMPARISON_VALUE + prefix + strTag, form);
										if (null != relativeTime && relativeTime.length() > 0)
										{
											gotDate = false;
											stmtValue = relativeTime;
										}
									}
								}
								if (null != xpDT)
								{
									gotDate = true;
									stmtDateValue = xpDT;
								}
							}
						}
					} else if (type == 73)
					{
						// Member-of properties (type 73) read their value from the hidden
						// member-of field.
						stmtValue = GetFormStr(COMPARISON_VALUE_MEMBER_OF + prefix + strTag, form);
					} else
					{
						stmtValue = GetFormStr(COMPARISON_VALUE + prefix + strTag, form);
					}
					// With ignore-blanks set, a statement with no value and no date is dropped
					// entirely, not added empty.
					if (ignoreBlanks && (null == stmtValue || stmtValue.length() == 0) && !gotDate)
						continue;
					if (gotDate)
						statement.SetValue(stmtDateValue);
					else
						statement.SetValue(stmtValue);
				}
                // Statements are inserted at consecutive positions starting at 0.
                clause.AddItem(statement, actualStatementCount);
                actualStatementCount++;
            }
            // The new blank statement is appended only if the group's maximum is 0 (no limit) or
            // the count after any removal is below it. Its operand is 1, operator 7 and value
            // empty.
            if (addStatementTo == i)
            {
                int maxStatements = GetFormInt(MAX_STMTS + prefix + strID, form);
                if ((maxStatements == 0) || (statementcount < maxStatements))
                {
                    IPTPropertyFilterStatement statement = (IPTPropertyFilterStatement) filter.GetNewFilterItem(1);
                    statement.SetOperand(1);
                    statement.SetOperator(7);
                    statement.SetValue("");
                    clause.AddItem(statement, actualStatementCount);
                }
            }
            // Overwrites any earlier clause at this depth, so later groups at depth+1 attach to
            // this one.
            clausehash.PutElement(XPConvert.ToString(depth), clause);
            // Depth 0 makes this the filter's root clause. Otherwise the clause is appended to the
            // last clause recorded at the depth above.
            if (-1 == (depth - 1))
            {
                filter.SetPropertyFilter(clause);
            } else
            {
                IPTPropertyFilterClauses parentclause = (IPTPropertyFilterClauses) clausehash.GetElement(XPConvert.ToString(depth - 1));
                parentclause.AddItem(clause, parentclause.GetCount());
            }
            // Adding a group nests a new empty clause as the last child of the focused group.
            if (AddGroupTo == i)
            {
                IPTPropertyFilterClauses NewClause = (IPTPropertyFilterClauses) filter.GetNewFilterItem(2);
                clause.AddItem(NewClause, clause.GetCount());
            }
        }
        return filter;
    }

    /**
     * Writes the unprefixed field set.
     */
    public static boolean EncodeFilterAsControlArgs(IPTSession session,AActivitySpace owner,IPTFilter filter, IXPDictionary hash)
    {
        return EncodeFilterAsControlArgs( session,owner,filter,hash, "");
    }
    /**
     * Returns false when any statement lacks a value its operator needs, when a stored date cannot
     * be read, or when the filter has no search string and no statements. The map is filled in
     * every case, so the page can still render what exists.
     */
    public static boolean EncodeFilterAsControlArgs(IPTSession session,AActivitySpace owner,IPTFilter filter, IXPDictionary hash,
            String prefix)
    {
        boolean filterValid = true;
        int nOperator = filter.GetOperator();
        if (1 == nOperator)
        {
            // Operator code 1 becomes "and" and every other code becomes "or", matching the
            // mapping BuildFilterFromForm uses when reading.
            hash.PutElement(TOP_OPERATOR + prefix, new String[] { OPERATOR_AND });
        } else
        {
            hash.PutElement(TOP_OPERATOR + prefix, new String[] { OPERATOR_OR });
        }
        String searchString = filter.GetSearchString();
        hash.PutElement(FULL_TEXT + prefix, new String[] { searchString });
        // The iterator yields clauses in the same depth-first order BuildFilterFromForm expects,
        // and exposes the properties the current user can see, which are used to look up each
        // operand's type.
        FilterIterator iter = new FilterIterator(session,filter,owner);
        IASQueryResult propertyInfo = iter.GetPropertiesVisibleToCurrentUser();
        int clauseCount = 0;
        int stmtCount = 0;
        while (iter.GetNextClausePosition())
        {
            clauseCount++;
            String clauseTag = XPConvert.ToString(clauseCount);
            int depth = iter.GetCurrentClauseDepth();
            hash.PutElement(DEPTH_PREFIX + prefix + clauseTag, new String[] { XPConvert.ToString(depth) });
            // Writes both the radio and the hidden group operator keys, so the group resolves on
            // read back whichever control the page renders.
            boolean cOperator = iter.GetCurrentClauseOperator();
            if (cOperator)
            {
                hash.PutElement(GROUP_OPERATOR + prefix + clauseTag, new String[] { OPERATOR_AND });
                hash.PutElement("in_hi_groupoperator_" + prefix + clauseTag, new String[] { OPERATOR_AND });
            } else
            {
                hash.PutElement(GROUP_OPERATOR + prefix + clauseTag, new String[] { OPERATOR_OR });
                hash.PutElement("in_hi_groupoperator_" + prefix + clauseTag, new String[] { OPERATOR_OR });
            }

            stmtCount = 0;
            for (IPTPropertyFilterStatement stmt = iter.GetNextStatement(); null != stmt; stmt = iter.GetNextStatement())
            {
                stmtCount++;
                String stmtTag = "_" + clauseTag + "_" + XPConvert.ToString(stmtCount);
                int stmtProp = stmt.GetOperand();
                int stmtOp = stmt.GetOperator();
                int propType = -1;
                // get the type of the statement's operand
                for (int j = 0; j < propertyInfo.GetCount(); j++)
                {
                    if (XPConvert.ToInteger(propertyInfo.GetFields(j, 1)) == stmtProp)
                    {
                        try
                        {
                            propType = XPConvert.ToInteger(propertyInfo.GetFields(j, 65536));
                        } catch (Exception e)
                        {
                            throw XPException.GetInstance(e);
                        }
                        break;
                    }
                }
                // No matching visible property leaves the type at -1, so the statement is written
                // through the intrinsic hidden fields and round-trips unchanged.
                if (-1 == propType)
                {
                    // an intrinsic property
                    hash.PutElement(INTRINSIC_HIDDEN + prefix + stmtTag, new String[] { XPConvert.ToString(stmtProp) });

                    hash.PutElement(INTRINSIC_OP_HIDDEN + prefix + stmtTag, new String[] { XPConvert.ToString(stmtOp) });
                    String stmtVal = stmt.GetValueAsString();
                    if ((null == stmtVal || 0 == stmtVal.length()) && OperatorRequiresValue(stmtOp))
                        filterValid = false;
                    hash.PutElement(INTRINSIC_VAL_HIDDEN + prefix + stmtTag, new String[] { stmtVal });
                } else
                {
                    String operatorElement = mapPropertyTypeToElement(propType);
                    // Written as "id|type", the format BuildFilterFromForm splits on "|".
                    hash.PutElement(PROPERTY_SELECTED + prefix + stmtTag, new String[] { XPConvert.ToString(stmtProp) + "|"
                            + XPConvert.ToString(propType) });

                    hash.PutElement(operatorElement + prefix + stmtTag, new String[] { XPConvert.ToString(stmtOp) });
                    // Non-relative date statements are written as millisecond counts. If the
                    // stored value is not a date, the filter is marked invalid and the
                    // milliseconds of a default XPDateTime are written instead.
                    if ((propType == 7)
                            && ((17 != stmtOp)
                                    && (16 != stmtOp)
                                    && (19 != stmtOp) && (18 != stmtOp)))
                    {

                        XPDateTime stmtDateVal = new XPDateTime();
                        try
                        {
                            stmtDateVal = stmt.GetValueAsXPDateTime();
                        } catch (Exception e)
                        {
                            filterValid = false;
                        }
                        hash.PutElement(COMPARISON_VALUE_IF_DATE + prefix + stmtTag, new String[] { XPConvert.ToString(stmtDateVal
                                .GetTimeInMilliSeconds()) });
                    } else if (propType == 73)
                    {
                        String stmtVal = stmt.GetValueAsString();
                        if ((null == stmtVal || 0 == stmtVal.length()) && OperatorRequiresValue(stmtOp))
                            filterValid = false;
                        hash.PutElement(COMPARISON_VALUE_MEMBER_OF + prefix + stmtTag, new String[] { stmtVal });
                    } else
                    {
                        String stmtVal = stmt.GetValueAsString();
                        if ((null == stmtVal || 0 == stmtVal.length()) && OperatorRequiresValue(stmtOp))
                            filterValid = false;
                        hash.PutElement(COMPARISON_VALUE + prefix + stmtTag, new String[] { stmtVal });
                    }
                }
            }
            // add # statements here
            hash.PutElement(REVEALED + prefix + clauseTag, new String[] { XPConvert.ToString(stmtCount) });
        } // end while()
        // add # clauses here
        hash.PutElement(TOTAL_GROUPS + prefix, new String[] { XPConvert.ToString(clauseCount) });
        //making sure our iterator isn't empty.
        if ((null == searchString || 0 == searchString.length()) && (0 == clauseCount || (1 == clauseCount && 0 == stmtCount)))
            filterValid = false;
        return filterValid;
    }

    /**
     * Operator 9 is the only code that needs no comparison value; every other code does.
     */
    public static boolean OperatorRequiresValue(int iOperator)
    {
        boolean requiresValue = true;
        switch(iOperator)
        {
            case 9:
                requiresValue = false;
                break;
            default:;
        }
        return requiresValue;
    }

    /**
     * Missing or empty fields give 0. Non-numeric text is rethrown as XPException rather than
     * treated as 0.
     */
    private static int GetFormInt(String strKey, IXPDictionary form)
    {
        int n = 0;
        String[] data = (String[]) form.GetElement(strKey);
        if ((null != data) && (0 != data.length))
        {
            try
            {
                n = XPConvert.ToInteger(data[0]);
            } catch (Exception e)
            {
                throw XPException.GetInstance(e);
            }
        }
        return n;
    }

    /**
     * Never returns null: a missing or empty array gives "".
     */
    private static String GetFormStr(String strKey, IXPDictionary form)
    {
        String strValue = "";
        String[] data = (String[]) form.GetElement(strKey);
        if ((null != data) && (0 != data.length))
            strValue = data[0];
        return strValue;
    }

    /**
     * Names the operator select for a property type. Types 3 and 5 share the numeric select, 8 and
     * 72 share the text select, and any unlisted type falls back to the numeric select.
     */
    private static String mapPropertyTypeToElement(int propType)
    {
        switch (propType)
        {
            case 3:
            case 5:
                return OPERATOR_NUMERIC;
            case 7:
                return OPERATOR_DATE;
            case 8:
            case 72:
                return OPERATOR_TEXT;

            case 73:
                return OPERATOR_MEMBER_OF;

            default:;
        }
        return OPERATOR_NUMERIC;
    }
    
    /**
     * Builds a new picker manager on every call, resolving locale and time zone with the same
     * fallbacks as the date parsing in BuildFilterFromForm.
     */
    public static JSDateTimePickerMgr MakeTempDateTimePickerMgr(AActivitySpace asOwner)
    {
        String locale = (String) PTPersonalSettingsHelper.GetPersonalSettingValue("strLocale", asOwner);
        String timezone = (String) PTPersonalSettingsHelper.GetPersonalSettingValue("strTimeZone", asOwner);
        XPLocale xpLocale = null;
        XPTimeZone xpTimeZone = null;
        if (null != locale)
        {
            xpLocale = new XPLocale(locale);
        } else
        {
            xpLocale = XPLocale.GetDefault();
        }
        if (null != timezone)
        {
            xpTimeZone = XPTimeZone.GetTimeZone(timezone);
        } else
        {
            xpTimeZone = XPTimeZone.GetCurrentTimeZone();
        }
        // The root URL depends on whether the owner's space is secured. The page manager and
        // script registry both use that URL and the portal image server connection URL.
        String strImageServerBaseURL =  ImgSvrURLHelper.GetInstance().GetRootURL(asOwner.GetIsSecuredSpace()); 
        PageMgr pageMgr = new PageMgr(asOwner.GetAccessStyle(), xpLocale, xpTimeZone, 
                strImageServerBaseURL,
                ConfigHelper.GetPortalImageServerConnectionURL(asOwner));
        JSRegistry  jsRegistry = JSRegistry.GetRegistry(strImageServerBaseURL,
                ConfigHelper.GetPortalImageServerConnectionURL(asOwner));
        
        return new JSDateTimePickerMgr(jsRegistry,new JSDatePickerVersionMgr(),pageMgr);
    }
}
