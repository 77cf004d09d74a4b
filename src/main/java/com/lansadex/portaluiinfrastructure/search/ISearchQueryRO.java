package com.lansadex.portaluiinfrastructure.search;

/**
 * Adds the advanced search form to the base query. Property constraints are numbered from 0 to
 * GetASNumPropertyConstraints() - 1. Each constraint has a property, a value and a string operator
 * linking it to the next one. The top-level and property-clause operators are booleans.
 * IsASTooComplexToSummarize tells whether the form can summarize the query.
 */
public interface ISearchQueryRO extends IBaseSearchQueryRO
{
	/**
	 * gets the value of the Advanced Search top-level operator, which ties together constraints in the property clause.
	 */                                                                          
	boolean GetASTopLevelOperator();

	   
	/**
	 * gets the operator tying together the property clause and the text clause.
	 */                                                                       
	boolean GetASPropertyClauseOperator();

	   
	/**
	 * gets the operator tying together this constraint to the next one.
	 *                            
	 * @param  constraintNum  the 0-based number of the constraint.
	 */                                                                         
	String GetASConstraintOperator(int constraintNum);

	   
	/**
	 * gets the value on the right side of the comparison operator for the indicated constraint.
	 *  
	 * @param constraintNum  the 0-based number of the constraint.
	 */                                                                         
	String GetASConstraintValue(int constraintNum);

	   
	/**
	 * gets the property for the indicated constraint.
	 *              
	 * @param constraintNum  the 0-based number of the constraint.
	 */                                                                         
	String GetASConstraintProperty(int constraintNum);

	   	 /**
     * returns true if the search specified that it is an advanced search
     */
     boolean isAdvancedSearch();
	 
	/**
     * indicates whether the queries within this search are too complex to be summarized in the advanced search form
     */
     boolean IsASTooComplexToSummarize();

	
	/**
	 * gets the number of property constraints specified in the advanced search form                                         
	 */                                                                         
	int GetASNumPropertyConstraints();

}
