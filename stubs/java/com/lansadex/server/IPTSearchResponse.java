// Stand-in for the absent portal server API: the results of a search. Results are addressed by
// rank (0-based position in the returned page); groups by index.
package com.lansadex.server;

public interface IPTSearchResponse
{
    int GetTotalMatches();

    int GetResultsReturned();

    int GetSkipped();

    int GetWarning();

    void Clear();

    String GetFieldsAsString(int nRank, int nFieldID);

    int GetFieldsAsInt(int nRank, int nFieldID);

    double GetFieldsAsDouble(int nRank, int nFieldID);

    Object GetFieldsAsObject(int nRank, int nFieldID);

    // The field text with the matched words marked.
    String GetKWICFieldsAsString(int nRank, int nFieldID);

    String GetResultInternalField(int nRank, int nFieldID);

    String GetResultAbsType(int nRank);

    String GetResultSubType(int nRank);

    String GetResultApp(int nRank);

    String GetResultPath(int nRank);

    int GetResultSize(int nRank);

    boolean GetIsBestBet(int nRank);

    int GetNumGroups();

    String GetGroupLabel(int nGroup);

    IPTSearchQuery GetQueryForGroup(int nGroup);

    IPTSearchQuery GetQueryForAllOthers();

    // The rank of the n-th result of a group.
    int GetRank(int nGroup, int nResult);

    int GetRankForUncategorizedDoc(int nResult);

    int GetReturnedResultsInGroup(int nGroup);

    int GetReturnedResultsNotInAnyGroup();

    // A count as text ("12", or "~ 12" when estimated).
    String GetTotalResultsInGroup(int nGroup);

    Object GetTotalResultsNotInAnyGroup();

    int GetNumMisspelledTokens();

    String GetMisspelledToken(int nMisspelling);

    int GetNumCorrections(int nMisspelling);

    String GetCorrectedToken(int nMisspelling, int nCorrection);

    int GetCorrectionFrequency(int nMisspelling, int nCorrection);
}
