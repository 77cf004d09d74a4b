// Stand-in for the absent portal server: a search query. A basic query matches its words against
// the names, descriptions and property values of objects: words are joined by AND unless OR
// stands between them, NOT excludes the next word, "..." is a phrase and word* a prefix (three
// letters at least); parentheses are checked for balance and otherwise ignored. An advanced query
// adds the property filter of an IPTFilter (statements on property IDs, -1 for group membership).
// A query may be narrowed to the objects of some groups of a group-by field, or to those in none
// of them.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.Set;

import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterItem;
import com.lansadex.server.IPTPropertyFilterStatement;
import com.lansadex.server.IPTSearchQuery;
import com.lansadex.server.search.exceptions.PTSAdjacentOperatorsException;
import com.lansadex.server.search.exceptions.PTSEmptyQueryException;
import com.lansadex.server.search.exceptions.PTSEndsInOperatorException;
import com.lansadex.server.search.exceptions.PTSInappropriateOperatorException;
import com.lansadex.server.search.exceptions.PTSUnbalancedParenthesesException;
import com.lansadex.server.search.exceptions.PTSUnsupportedWildcardException;

public class PTMemorySearchQuery implements IPTSearchQuery
{
    private final String m_strSearchString;
    // OR of groups; each group is an AND of terms; a term starting with "-" is negated.
    private final ArrayList<ArrayList<String>> m_alGroups = new ArrayList<ArrayList<String>>();
    private final IPTFilter m_Filter;
    private final PTMemorySearchQuery m_Base;
    private final String m_strGroupBy;
    private final Set<String> m_setGroups;
    private final boolean m_bExcludeGroups;

    private PTMemorySearchQuery(String strSearchString, IPTFilter filter, PTMemorySearchQuery base, String strGroupBy, Set<String> setGroups, boolean bExcludeGroups)
    {
        m_strSearchString = (null == strSearchString) ? "" : strSearchString.trim();
        m_Filter = filter;
        m_Base = base;
        m_strGroupBy = strGroupBy;
        m_setGroups = setGroups;
        m_bExcludeGroups = bExcludeGroups;
        if (m_strSearchString.length() > 0)
        {
            Parse(m_strSearchString);
        }
    }

    public static PTMemorySearchQuery Basic(String strSearchString)
    {
        if (null == strSearchString || strSearchString.trim().length() == 0)
        {
            throw new PTSEmptyQueryException("Empty query: the search string has no words.");
        }
        return new PTMemorySearchQuery(strSearchString, null, null, null, null, false);
    }

    public static PTMemorySearchQuery Advanced(IPTFilter filter)
    {
        if (filter.GetSearchString().trim().length() == 0 && null == filter.GetPropertyFilter())
        {
            throw new PTSEmptyQueryException("Empty query: no search string and no property constraints.");
        }
        return new PTMemorySearchQuery(filter.GetSearchString(), filter, null, null, null, false);
    }

    // This query narrowed to the objects in the groups of the group-by field (or, bExclude, to
    // those in none of them).
    public PTMemorySearchQuery Narrow(String strGroupBy, Set<String> setGroups, boolean bExclude)
    {
        return new PTMemorySearchQuery("", null, this, strGroupBy, setGroups, bExclude);
    }

    public String GetSearchString()
    {
        return (null != m_Base) ? m_Base.GetSearchString() : m_strSearchString;
    }

    private void Parse(String strQuery)
    {
        ArrayList<String> alTokens = new ArrayList<String>();
        int nDepth = 0;
        int i = 0;
        while (i < strQuery.length())
        {
            char c = strQuery.charAt(i);
            if (Character.isWhitespace(c))
            {
                i++;
            }
            else if ('(' == c || ')' == c)
            {
                nDepth += ('(' == c) ? 1 : -1;
                if (nDepth < 0)
                {
                    throw new PTSUnbalancedParenthesesException("Too many closing parentheses.");
                }
                i++;
            }
            else if ('"' == c)
            {
                int nEnd = strQuery.indexOf('"', i + 1);
                if (nEnd < 0)
                {
                    throw new PTSUnbalancedParenthesesException("Unbalanced quotes.");
                }
                alTokens.add(strQuery.substring(i, nEnd + 1));
                i = nEnd + 1;
            }
            else
            {
                int nEnd = i;
                while (nEnd < strQuery.length() && !Character.isWhitespace(strQuery.charAt(nEnd)) && "()\"".indexOf(strQuery.charAt(nEnd)) < 0)
                {
                    nEnd++;
                }
                alTokens.add(strQuery.substring(i, nEnd));
                i = nEnd;
            }
        }
        if (0 != nDepth)
        {
            throw new PTSUnbalancedParenthesesException("Unbalanced parentheses.");
        }
        ArrayList<String> alGroup = new ArrayList<String>();
        m_alGroups.add(alGroup);
        String strPrevious = null;
        boolean bNegate = false;
        for (String strToken : alTokens)
        {
            boolean bOperator = strToken.equals("AND") || strToken.equals("OR") || strToken.equals("NOT");
            if (bOperator && null == strPrevious && !strToken.equals("NOT"))
            {
                throw new PTSInappropriateOperatorException("Query starts with the operator " + strToken + ".");
            }
            if (bOperator && null != strPrevious && IsOperator(strPrevious) && !strToken.equals("NOT"))
            {
                throw new PTSAdjacentOperatorsException("Query contains two operators in a row: " + strPrevious + " " + strToken + ".");
            }
            strPrevious = strToken;
            if (strToken.equals("OR"))
            {
                alGroup = new ArrayList<String>();
                m_alGroups.add(alGroup);
            }
            else if (strToken.equals("NOT"))
            {
                bNegate = true;
            }
            else if (!bOperator)
            {
                String strTerm = strToken.startsWith("\"") ? strToken.substring(1, strToken.length() - 1) : strToken;
                int nStar = strTerm.indexOf('*');
                if (nStar >= 0 && (nStar < 3 || nStar != strTerm.length() - 1))
                {
                    throw new PTSUnsupportedWildcardException("A wildcard needs three letters before it, at the end of a word: " + strTerm + ".");
                }
                alGroup.add((bNegate ? "-" : "") + strTerm.toLowerCase());
                bNegate = false;
            }
        }
        if (IsOperator(strPrevious))
        {
            throw new PTSEndsInOperatorException("Query ends in the operator " + strPrevious + ".");
        }
    }

    private static boolean IsOperator(String strToken)
    {
        return "AND".equals(strToken) || "OR".equals(strToken) || "NOT".equals(strToken);
    }

    // The words the query looks for (for marking them in results).
    public ArrayList<String> GetTerms()
    {
        ArrayList<String> alTerms = (null != m_Base) ? m_Base.GetTerms() : new ArrayList<String>();
        for (ArrayList<String> alGroup : m_alGroups)
        {
            for (String strTerm : alGroup)
            {
                if (!strTerm.startsWith("-"))
                {
                    alTerms.add(strTerm.endsWith("*") ? strTerm.substring(0, strTerm.length() - 1) : strTerm);
                }
            }
        }
        return alTerms;
    }

    public boolean Matches(PTMemorySession session, PTMemoryObject object)
    {
        if (null != m_Base && !m_Base.Matches(session, object))
        {
            return false;
        }
        if (null != m_setGroups && m_setGroups.contains(PTMemorySearchResponse.GetGroupLabel(session, object, m_strGroupBy)) == m_bExcludeGroups)
        {
            return false;
        }
        boolean bTextMatches = m_alGroups.isEmpty() || MatchesText(object);
        if (null == m_Filter || null == m_Filter.GetPropertyFilter())
        {
            return bTextMatches;
        }
        boolean bPropertiesMatch = MatchesItem(session, object, m_Filter.GetPropertyFilter());
        if (m_alGroups.isEmpty())
        {
            return bPropertiesMatch;
        }
        return (2 == m_Filter.GetOperator()) ? (bTextMatches || bPropertiesMatch) : (bTextMatches && bPropertiesMatch);
    }

    private boolean MatchesText(PTMemoryObject object)
    {
        String strText = Text(object);
        for (ArrayList<String> alGroup : m_alGroups)
        {
            boolean bAll = !alGroup.isEmpty();
            for (String strTerm : alGroup)
            {
                boolean bNegated = strTerm.startsWith("-");
                if (Contains(strText, bNegated ? strTerm.substring(1) : strTerm) == bNegated)
                {
                    bAll = false;
                    break;
                }
            }
            if (bAll)
            {
                return true;
            }
        }
        return false;
    }

    // How often the words occur; a word in the name counts twice.
    public int Score(PTMemoryObject object)
    {
        int nScore = 0;
        for (String strTerm : GetTerms())
        {
            nScore += Count(Text(object), strTerm) + Count(object.GetLocalizedName().toLowerCase(), strTerm);
        }
        return nScore;
    }

    private static String Text(PTMemoryObject object)
    {
        StringBuilder sbText = new StringBuilder(object.GetLocalizedName() + " " + object.GetLocalizedDescription());
        for (ArrayList<Object> alValues : object.GetRecord().m_mapProperties.values())
        {
            for (Object oValue : alValues)
            {
                sbText.append(" ").append(oValue);
            }
        }
        return sbText.toString().toLowerCase();
    }

    private static boolean Contains(String strText, String strTerm)
    {
        if (strTerm.endsWith("*"))
        {
            String strPrefix = strTerm.substring(0, strTerm.length() - 1);
            return strText.startsWith(strPrefix) || strText.matches("(?s).*[^\\p{L}\\p{N}]" + java.util.regex.Pattern.quote(strPrefix) + ".*");
        }
        return strText.contains(strTerm);
    }

    private static int Count(String strText, String strTerm)
    {
        int nCount = 0;
        for (int i = strText.indexOf(strTerm); strTerm.length() > 0 && i >= 0; i = strText.indexOf(strTerm, i + strTerm.length()))
        {
            nCount++;
        }
        return nCount;
    }

    private boolean MatchesItem(PTMemorySession session, PTMemoryObject object, IPTPropertyFilterItem item)
    {
        if (1 == item.GetType())
        {
            return MatchesStatement(session, object, (IPTPropertyFilterStatement) item);
        }
        IPTPropertyFilterClauses clauses = (IPTPropertyFilterClauses) item;
        boolean bOr = 2 == clauses.GetOperator();
        for (int i = 0; i < clauses.GetCount(); i++)
        {
            if (MatchesItem(session, object, clauses.GetItem(i)) == bOr)
            {
                return bOr;
            }
        }
        return !bOr || 0 == clauses.GetCount();
    }

    // Relative date operators compare with now plus the value in milliseconds: 16 before,
    // 17 after, 18 on or after, 19 on or before.
    private boolean MatchesStatement(PTMemorySession session, PTMemoryObject object, IPTPropertyFilterStatement statement)
    {
        int nOperator = statement.GetOperator();
        Object oArg = statement.GetValueAsObject();
        if (-1 == statement.GetOperand())
        {
            boolean bMember = session.GetStore().GetGroupClosure(object.GetClassID(), object.GetObjectID()).contains(Integer.valueOf(String.valueOf(oArg).trim()));
            return (2 == nOperator) ? !bMember : bMember;
        }
        if (nOperator >= 16 && nOperator <= 19)
        {
            oArg = new com.lansadex.openfoundation.util.XPDateTime(System.currentTimeMillis() + Long.parseLong(String.valueOf(oArg).trim()));
            nOperator = new int[] { 3, 4, 6, 5 }[nOperator - 16];
        }
        ArrayList<Object> alValues = PTMemorySearchResponse.GetFieldValues(object, statement.GetOperand());
        if (alValues.isEmpty())
        {
            alValues.add(null);
        }
        for (Object oValue : alValues)
        {
            if (PTMemoryQuery.Matches(oValue, nOperator, oArg))
            {
                return true;
            }
        }
        return false;
    }
}
