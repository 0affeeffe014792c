/*
 * Builds an opening-hours screen in a Titanium window by driving the Rhino runtime directly.
 * runScript reads the window's data and standort, creates a header, two hidden arrow buttons and a
 * table, then groups the rows of data by their Bereich value into one page per group. One class
 * serves four roles, told apart by functionId: the top-level script, the left and right click
 * handlers, and updateData. The three function instances get the script scope as parent, so
 * through getParentScope they read and write the same named variables (pages, current_page, table,
 * table_header, the buttons). updateData runs first at the end of runScript with page 0, then from
 * the click handlers; it fills the table for one page and shows each arrow only when a
 * neighbouring page exists.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Serves both as the runnable script through exec and as a callable JavaScript function; call
 * picks one of four static bodies from functionId.
 */
public class app_views_oeffnungszeiten_list extends NativeFunction implements Script
{
	/**
	 * Pixel layout values for the two arrow buttons; BUTTON_SIZE is used for both width and
	 * height, and BUTTON_TOP for their top offset.
	 */
	private static Integer BUTTON_TOP = new Integer(7);
	private static Integer BUTTON_SIZE = new Integer(40);
	/**
	 * Top offset and the equal left and right insets of the table view.
	 */
	private static Integer TABLE_TOP = new Integer(44);
	private static Integer TABLE_SIDE = new Integer(10);
	/**
	 * Exclusive upper bound of the day loop in runScript; t starts at 1, so indices 1 through 7 of
	 * Ti.App.tage are read, giving seven day entries per data row.
	 */
	private static Integer DAY_COUNT = new Integer(8);
	// Script instance that created this nested function
	// 0 = top-level script, 1 = left click, 2 = right click, 3 = updateData
	private int functionId;

	/**
	 * Top-level body: builds the whole view, derives pages from data and finishes by calling
	 * updateData(current_page), whose result is returned. The args array is not read.
	 */
	private static Object runScript (app_views_oeffnungszeiten_list self, Context context, final Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Rhino's initScript declares in scope each name that getParamOrVarName reports for
		// indices below getParamAndVarCount (here the sixteen names of the top-level script), so
		// the setName calls below find a binding in this scope.
		ScriptRuntime.initScript(self, thisObj, context, scope, false);

		// Loads three scripts into the scope before any of the by-name calls below (createHeader,
		// createHeaderView, createFooterCell and others) are made.
		OptRuntime.callN(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(context, scope, "Ti"),
				"include", context, scope
			),
			ScriptRuntime.lastStoredScriptable(context),
			new Object[] {
            	"/app/ui/content.js",
				"/app/ui/tableview.js",
				"/app/views/cells/oeffnungszeiten_cell.js"
        	},
			context, scope
		);
		// The caller must have put data and standort on the current window before this script
		// runs; both are read from win right after.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "win"),
          	ScriptRuntime.getObjectProp(
            	ScriptRuntime.getObjectProp(
                	ScriptRuntime.name(context, scope, "Ti"),
                	"UI", context, scope
                ),
            	"currentWindow", context, scope
            ),
          	context, scope, "win"
        );
		// data must be array-like with a length; its elements are the rows grouped below.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "data"),
			ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "win"), "data",
        context, scope),
			context, scope, "data"
    	);
		// Only standort.Tel is read, as the phone value for the header and for every page.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "standort"),
			ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "win"), "standort",
        context, scope),
			context, scope, "standort"
    	);
		// The header's return value is dropped; the table's own headerView is the separate
		// table_header below.
		OptRuntime.callName(new Object[] {
			ScriptRuntime.newObjectLiteral(
				new Object[] { "title", "phone" },
        			new Object[] {
		        	"\u00d6ffnungszeiten",
					ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "standort"),
		          "Tel", context, scope)
			  	},
        			new int[] { 0, 0 },
        			context, scope
				)}, "createHeader", context, scope
		);
		// table_header starts with the title Suche; updateData later writes the current page's
		// title into its title.text.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "table_header"),
			OptRuntime.callName(new Object[] { "Suche" }, "createHeaderView", context, scope),
			context, scope, "table_header"
    	);
		// Both arrows are created hidden; only updateData makes them visible, once it knows
		// whether a previous or next page exists.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "leftButton"),
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(context, scope, "Ti"),
                        "UI",
                        context, scope
                    ),
                    "createButton", context, scope
                ),
          		ScriptRuntime.lastStoredScriptable(context),
          		ScriptRuntime.newObjectLiteral(
      				new Object[] { 
						"backgroundImage", "left", "top", "width", "height", "visible" 
					},
              		new Object[] {
						"/images/arrow_left.png", OptRuntime.zeroObj, BUTTON_TOP,
						BUTTON_SIZE, BUTTON_SIZE, Boolean.FALSE
					},
              		new int[] { 0, 0, 0, 0, 0, 0 },
              		context, scope
				),
              	context, scope
			),
			context, scope, "leftButton"
    	);
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "rightButton"),
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(context, scope, "Ti"),
                        "UI",
                        context, scope
					),
                    "createButton",
                    context, scope
				),
				ScriptRuntime.lastStoredScriptable(context),
				ScriptRuntime.newObjectLiteral(
					new Object[] {
						"backgroundImage", "right", "top", "width", "height", "visible" 
					},
              		new Object[] {
						"/images/arrow_right.png", OptRuntime.zeroObj, BUTTON_TOP,
              			BUTTON_SIZE, BUTTON_SIZE, Boolean.FALSE
					},
          			new int[] { 0, 0, 0, 0, 0, 0 },
          			context, scope
				),
          		context, scope
			),
          	context, scope, "rightButton"
        );
		// The buttons become children of table_header, which is then passed as the table's
		// headerView, so they scroll with the table header.
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(context, scope, "table_header"),
        		"add", context, scope
			),
			ScriptRuntime.lastStoredScriptable(context),
			ScriptRuntime.name(context, scope, "leftButton"),
        	context, scope
    	);
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(context, scope, "table_header"),
        		"add", context, scope
			),
			ScriptRuntime.lastStoredScriptable(context),
			ScriptRuntime.name(context, scope, "rightButton"),
        	context, scope
    	);
		// The initial data holds only a footer cell; updateData replaces it through setData before
		// the screen shows any page content.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "table"),
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(context, scope, "Ti"),
                        "UI",
                        context, scope
                     ),
                        "createTableView",
                        context, scope
                  ),
               ScriptRuntime.lastStoredScriptable(context),
               ScriptRuntime.newObjectLiteral(
                    new Object[] {
					     	"top",
                    		"left",
                    		"right",
                    		"bottom",
                    		"data",
                    		"focusable",
                    		"headerView",
                    		"footerView",
                    		"backgroundColor",
                    		"separatorColor"
                    },
                    new Object[] {
                    		TABLE_TOP,
                        	TABLE_SIDE,
                        	TABLE_SIDE,
                        	OptRuntime.zeroObj,
                        	OptRuntime.newArrayLiteral(
                              	new Object[] {
                           			OptRuntime.callName0("createFooterCell", context, scope)
                    			},
                			null, 0, context, scope
                        ),
                        Boolean.FALSE,
                        ScriptRuntime.name(context, scope, "table_header"),
                        OptRuntime.callName0("createFooterView", context, scope),
                        "#00000000",
                        "white"
               },
               new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
               context, scope
               ),
               context, scope
			),
			context, scope, "table"
		);
		// The table is added to the window before the click handlers are registered and before
		// pages are computed.
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.name(context, scope, "win"),
				"add", context, scope
			),
			ScriptRuntime.lastStoredScriptable(context),
			ScriptRuntime.name(context, scope, "table"),
			context, scope
		);
		// getPropFunctionAndThis stores the button as the receiver inside the context, and
		// lastStoredScriptable must read it back right away, before another such lookup overwrites
		// it.
		Callable leftAddListener = ScriptRuntime.getPropFunctionAndThis(
			ScriptRuntime.name(context, scope, "leftButton"),
			"addEventListener",
			context, scope
		);
		Scriptable leftButtonThis = ScriptRuntime.lastStoredScriptable(context);
		// A new instance with functionId 1 becomes the click handler; passing scope here makes it
		// the handler's parent scope, which goToPreviousPage reads through getParentScope.
		app_views_oeffnungszeiten_list leftClick = new app_views_oeffnungszeiten_list(scope, context, 1);
		OptRuntime.call2(leftAddListener, leftButtonThis, "click", leftClick, context, scope);
		Callable rightAddListener = ScriptRuntime.getPropFunctionAndThis(
			ScriptRuntime.name(context, scope, "rightButton"),
			"addEventListener",
			context, scope
		);
		Scriptable rightButtonThis = ScriptRuntime.lastStoredScriptable(context);
		// functionId 2 routes clicks on the right arrow to goToNextPage.
		app_views_oeffnungszeiten_list rightClick = new app_views_oeffnungszeiten_list(scope, context, 2);
		OptRuntime.call2(rightAddListener, rightButtonThis, "click", rightClick, context, scope);
		// pages becomes an array of {title, rows, phone} objects, one per distinct Bereich;
		// current_page is the index updateData shows.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "pages"),
			OptRuntime.newArrayLiteral(
				ScriptRuntime.emptyArgs, null, 0,
							context, scope
						
					),
					context, scope, "pages"
				);
				ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "current_page"),
					OptRuntime.zeroObj, context, scope, "current_page"
				);
				// bereiche maps each Bereich value to the array of day entries gathered for it.
				ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "bereiche"),
					ScriptRuntime.newObjectLiteral(
						ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0],
						context, scope
					),
					context, scope, "bereiche"
				);
				ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "i"),
					OptRuntime.zeroObj, context, scope, "i"
				);
				// Outer loop over every row of data; with length 0 nothing is grouped, pages stays
				// empty, and updateData(0) later shows the no-data cell.
				while (ScriptRuntime.cmp_LT(
					ScriptRuntime.name(context, scope, "i"),
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(context, scope, "data"),
						"length", context, scope
					)
            	)) {
					ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "r"),
						ScriptRuntime.getObjectElem(
							ScriptRuntime.name(context, scope, "data"),
							ScriptRuntime.name(context, scope, "i"),
							context, scope
						),
						context, scope, "r"
                    );
					// The row's Bereich value is the grouping key; rows that share it land on the
					// same page.
					ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "bereich"),
						ScriptRuntime.getObjectElem(
							ScriptRuntime.name(context, scope, "r"),
							"Bereich",
							context, scope
						),
						context, scope, "bereich"
					);
					// Inner loop over days: t runs 1, 2, ... 7 because it stops below DAY_COUNT
					// (8).
					ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "t"),
						OptRuntime.oneObj, context, scope, "t"
					);
					while (ScriptRuntime.cmp_LT(
						ScriptRuntime.name(context, scope, "t"),
						DAY_COUNT
        			)) {
						// Each entry holds the day tage[t], von = r[tage[t]][0] and bis =
						// r[tage[t]][1]; so a row must carry, for each day name, a two-element
						// value with opening and closing time.
						ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "tag"),
							ScriptRuntime.newObjectLiteral(
								new Object[] { "tag", "von", "bis" },
								new Object[] {
									ScriptRuntime.getObjectElem(
										ScriptRuntime.getObjectProp(
											ScriptRuntime.getObjectProp(
												ScriptRuntime.name(context, scope, "Ti"),
												"App", context, scope
            								),
            								"tage", context, scope
            							),
            							ScriptRuntime.name(context, scope, "t"),
            							context, scope
            						),
            						ScriptRuntime.getObjectElem(
            							ScriptRuntime.getObjectElem(
            								ScriptRuntime.name(context, scope, "r"),
            								ScriptRuntime.getObjectElem(
            									ScriptRuntime.getObjectProp(
            										ScriptRuntime.getObjectProp(
            											ScriptRuntime.name(context, scope, "Ti"),
            											"App", context, scope
            										),
            										"tage", context, scope
            									),
            									ScriptRuntime.name(context, scope, "t"),
                        								context, scope
                        							),
            								context, scope
        								),
        								OptRuntime.zeroObj, context, scope
        							),
            						ScriptRuntime.getObjectElem(
            							ScriptRuntime.getObjectElem(
            								ScriptRuntime.name(context, scope, "r"),
            								ScriptRuntime.getObjectElem(
            									ScriptRuntime.getObjectProp(
            										ScriptRuntime.getObjectProp(
            											ScriptRuntime.name(context, scope, "Ti"),
            											"App", context, scope
                                                    ),
                                                    "tage",
                                                    context, scope
                                                ),
            									ScriptRuntime.name(context, scope, "t"),
                                                context, scope
                                            ),
                        					context, scope
                                        ),
            							OptRuntime.oneObj, context, scope
                                    )
                                }, new int[] { 0, 0, 0 },
						context, scope
					),
					context, scope, "tag"
                    );
					// The first entry for a key creates its array; later entries are pushed onto
					// it. Example: two rows with the same Bereich give that key 2 × 7 = 14
					// entries, in data order.
					if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectElem(
                              ScriptRuntime.name(context, scope, "bereiche"),
							  ScriptRuntime.name(context, scope, "bereich"),
							  context, scope
						  ))) {
						ScriptRuntime.setObjectElem(
							ScriptRuntime.name(context, scope, "bereiche"),
							ScriptRuntime.name(context, scope, "bereich"),
								OptRuntime.newArrayLiteral(
									new Object[] {
											ScriptRuntime.name(
											context, scope, "tag"
											)
									},
                              		null, 0, context, scope
								),
							context
						);
                    } else {
                            OptRuntime.call1(
                            ScriptRuntime.getPropFunctionAndThis(
								ScriptRuntime.getObjectElem(
									ScriptRuntime.name(context, scope, "bereiche"),
									ScriptRuntime.name(context, scope, "bereich"),
									context, scope
								),
                                "push", context, scope
                            ),
                            ScriptRuntime.lastStoredScriptable(context),
            						ScriptRuntime.name(context, scope, "tag"),
                                    context, scope
                            );
                        }
					// Rhino flag 2 selects post-increment, acting as t++ on the bound name.
					ScriptRuntime.nameIncrDecr(scope, "t", context, 2);
				}
				// Advances i for the next data row.
				ScriptRuntime.nameIncrDecr(scope, "i", context, 2);
			}
			// Mode 0 enumerates keys, so this walks the Bereich names of bereiche like a for-in
			// loop; page order follows that enumeration order.
			Object enumerator = ScriptRuntime.enumInit(
				ScriptRuntime.name(context, scope, "bereiche"), context, 0
			);
			while (ScriptRuntime.toBoolean(ScriptRuntime.enumNext(enumerator))) {
				ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "bereich"),
					ScriptRuntime.enumId(enumerator, context),
					context, scope, "bereich"
				);
					// Each page holds its Bereich as title, the gathered day entries as rows and
					// standort.Tel as phone.
					OptRuntime.call1(
						ScriptRuntime.getPropFunctionAndThis(
							ScriptRuntime.name(context, scope, "pages"),
							"push", context, scope
						),
					ScriptRuntime.lastStoredScriptable(context),
					ScriptRuntime.newObjectLiteral(
						new Object[] { "title", "rows", "phone" },
                              	new Object[] {
									ScriptRuntime.name(context, scope, "bereich"),
                                    ScriptRuntime.getObjectElem(
										ScriptRuntime.name(
											context, scope, "bereiche"
										),
										ScriptRuntime.name(context, scope, "bereich"),
										context, scope
									),
                                    ScriptRuntime.getObjectProp(
										ScriptRuntime.name(context, scope, "standort"),
										"Tel", context, scope
									)
                                },
                              	new int[] { 0, 0, 0 },
                              	context, scope
						),
						context, scope
				);
			}
			// The binding is made before the instance is stored so the name exists in this scope;
			// the instance with functionId 3 keeps the same scope as parent.
			Scriptable updateDataRef = ScriptRuntime.bind(context, scope, "updateData");
			app_views_oeffnungszeiten_list updateData = new app_views_oeffnungszeiten_list(scope, context, 3);
			ScriptRuntime.setName(updateDataRef, updateData, context, scope, "updateData");
			// The first call uses current_page 0, so the first enumerated Bereich is shown and the
			// arrows are set from pages[1] and pages[-1].
			return OptRuntime.callName(new Object[] {
				ScriptRuntime.name(context, scope, "current_page")
			}, "updateData", context, scope);
		}

    	/**
    	 * Left-arrow click body: hides the left arrow, then shows the page one index lower; the
    	 * event arguments are ignored.
    	 */
    	static private Object goToPreviousPage (app_views_oeffnungszeiten_list self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        	// The handler's parent scope is the script scope given at construction; the scope
        	// argument passed in by the caller is not used for name lookups.
        	Scriptable parentScope = self.getParentScope();
        	ScriptRuntime.setObjectProp(
				ScriptRuntime.name(context, parentScope, "leftButton"),
				"visible", Boolean.FALSE, context
			);
        	// current_page is coerced to a number and 1 subtracted: from page 2 this calls
        	// updateData(1).
        	OptRuntime.callName(
				new Object[] {
					OptRuntime.wrapDouble(ScriptRuntime.toNumber(
						ScriptRuntime.name(context, parentScope, "current_page")
					) - ScriptRuntime.toNumber(OptRuntime.oneObj))
				},
				"updateData", context, parentScope
			);
        	// updateData resets both arrows' visibility from pages, so the hide above holds only
        	// if no previous page exists.
        	return Undefined.instance;
    	}

    	/**
    	 * Right-arrow click body: hides the right arrow, then calls updateData with current_page +
    	 * 1, for example page 0 becomes 1.
    	 */
    	static private Object goToNextPage (app_views_oeffnungszeiten_list self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        	Scriptable parentScope = self.getParentScope();
        	ScriptRuntime.setObjectProp(
				ScriptRuntime.name(context, parentScope, "rightButton"),
				"visible", Boolean.FALSE, context
			);
        	OptRuntime.callName(
				new Object[] {
					ScriptRuntime.add(
						ScriptRuntime.name(context, parentScope, "current_page"),
						OptRuntime.oneObj, context
					)
				},
				"updateData", context, parentScope
			);
        	return Undefined.instance;
    	}

    	/**
    	 * Shows page args[0]: stores it as current_page, fills the table from pages[page] or with
    	 * a no-data cell, then sets each arrow's visibility from whether the neighbouring page
    	 * exists.
    	 */
    	static private Object updateData (app_views_oeffnungszeiten_list self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        	Scriptable parentScope = self.getParentScope();
        	// A missing argument is padded to undefined; pages[undefined] is then undefined, so
        	// the no-data branch runs and page + 1 becomes NaN, which hides both arrows.
        	Object page = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        	ScriptRuntime.setName(ScriptRuntime.bind(context, parentScope, "current_page"),
				page, context, parentScope, "current_page"
			);
        	// An index past the end or below 0 yields undefined, which also leads to the no-data
        	// branch.
        	Object pageData = ScriptRuntime.getObjectElem(
				ScriptRuntime.name(context, parentScope, "pages"),
				page, context, parentScope
			);
			// The labelled block lets the filled-page branch break out and skip the no-data
			// fallback at its end.
			l1: {
				if (ScriptRuntime.toBoolean(pageData)
					&& ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(
						pageData, "rows", context, parentScope
					))) {
					Object rowCount = ScriptRuntime.getObjectProp(
						ScriptRuntime.getObjectProp(
							pageData, "rows", context, parentScope
						),
						"length", context, parentScope
					);
					// A page whose rows array is empty falls through to the no-data view rather
					// than showing only a footer.
					if (ScriptRuntime.cmp_LT(OptRuntime.zeroObj, rowCount)) {
						// One table row is built per day entry through
						// createOeffnungszeitenTableViewRow, in stored order; with 14 entries, 15
						// rows are set counting the footer.
						Scriptable rows = OptRuntime.newArrayLiteral(
							ScriptRuntime.emptyArgs, null, 0, context, parentScope
						);
						Double index = OptRuntime.zeroObj;
						while (ScriptRuntime.cmp_LT(
							index,
							ScriptRuntime.getObjectProp(
								ScriptRuntime.getObjectProp(
									pageData, "rows", context, parentScope
								),
								"length", context, parentScope
							)
						)) {
							OptRuntime.call1(
								ScriptRuntime.getPropFunctionAndThis(
									rows, "push", context, parentScope
								),
								ScriptRuntime.lastStoredScriptable(context),
								OptRuntime.callName(
									new Object[] {
										ScriptRuntime.getObjectElem(
											ScriptRuntime.getObjectProp(
												pageData, "rows", context, parentScope
											),
											index, context, parentScope
										)
									},
									"createOeffnungszeitenTableViewRow",
									context, parentScope
								),
								context, parentScope
							);
							// The index is kept as a boxed Double because the runtime comparison
							// and element lookup take Object operands.
							index = OptRuntime.wrapDouble(ScriptRuntime.toNumber(index) + 1.0);
						}
						// The footer cell always comes last, matching the table's initial data.
						OptRuntime.call1(
							ScriptRuntime.getPropFunctionAndThis(rows, "push", context, parentScope),
							ScriptRuntime.lastStoredScriptable(context),
							OptRuntime.callName0("createFooterCell", context, parentScope),
							context, parentScope
						);
						// table_header must expose a title object with a text property; it
						// receives the page's Bereich name.
						ScriptRuntime.setObjectProp(
							ScriptRuntime.getObjectProp(
								ScriptRuntime.name(context, parentScope, "table_header"),
								"title",
								context, parentScope
							),
							"text",
							ScriptRuntime.getObjectProp(pageData, "title", context, parentScope),
							context
						);
						OptRuntime.call1(
							ScriptRuntime.getPropFunctionAndThis(
								ScriptRuntime.name(context, parentScope, "table"),
								"setData",
								context, parentScope
							),
							ScriptRuntime.lastStoredScriptable(context),
							rows,
							context, parentScope
						);
						break l1;
					}
				}
				// Fallback for a missing page or empty rows: resets the header title to Suche and
				// shows a no-data cell followed by the footer cell.
				ScriptRuntime.setObjectProp(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(context, parentScope, "table_header"),
						"title",
						context, parentScope
					),
					"text", "Suche", context
				);
				OptRuntime.call1(
					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.name(context, parentScope, "table"),
						"setData", context, parentScope
					),
					ScriptRuntime.lastStoredScriptable(context),
					OptRuntime.newArrayLiteral(
						new Object[] {
							OptRuntime.callName0("createNoDataCell", context, parentScope),
							OptRuntime.callName0("createFooterCell", context, parentScope)
						},
						null, 0, context, parentScope
					),
					context, parentScope
				);
			}
			// The right arrow is shown only when pages[page + 1] is neither null nor undefined;
			// with three pages and page 0, pages[1] exists, so it is visible.
			Object button = ScriptRuntime.name(context, parentScope, "rightButton");
			Object arg = ScriptRuntime.add(page, OptRuntime.oneObj, context);
        	Object tmp2 = ScriptRuntime.getObjectElem(
				ScriptRuntime.name(context, parentScope, "pages"),
				arg,
				context, parentScope
			);
        	ScriptRuntime.setObjectProp(
				button,
				"visible",
				(tmp2 == null || tmp2 == Undefined.instance) ?
					Boolean.FALSE: Boolean.TRUE,
					context
			);
			// The left arrow is shown only when pages[page - 1] exists; for page 0 the lookup of
			// index -1 returns undefined, so it is hidden.
			button = ScriptRuntime.name(context, parentScope, "leftButton");
        	Object tmpArg2 = OptRuntime.wrapDouble(
				ScriptRuntime.toNumber(page) -
				ScriptRuntime.toNumber(OptRuntime.oneObj)
			);
        	Object tmp3 = ScriptRuntime.getObjectElem(
				ScriptRuntime.name(context, parentScope, "pages"),
				tmpArg2,
				context, parentScope
			);
        	ScriptRuntime.setObjectProp(
				button,
				"visible",
				(tmp3 == null || tmp3 == Undefined.instance) ?
					Boolean.FALSE: Boolean.TRUE,
					context
			);
        	return Undefined.instance;
    	}

    	/**
    	 * Top-level instance with functionId 0, used by main; it gets no parent scope here because
    	 * runScript receives its scope through call.
    	 */
    	public app_views_oeffnungszeiten_list () {
			functionId = 0;
		}
		/**
		 * Ids 2 and 3 select their init methods and every other id goes to initLeftClick; all
		 * three end in the same initScriptFunction call.
		 */
		public app_views_oeffnungszeiten_list(Scriptable scope, Context context, int id) {
				functionId = id;
				switch(id) {
					case  2: initRightClick(context, scope); break;
					case  3: initUpdateData(context, scope); break;
					default: initLeftClick(context, scope); break;
				}
		}
		/**
		 * initScriptFunction sets this function's prototype and parent scope from the given scope,
		 * which is what getParentScope later returns in the handlers.
		 */
		private final void initLeftClick(Context context, Scriptable scope) {
			initScriptFunction(context, scope);
		}
		private final void initRightClick(Context context, Scriptable scope) {
			initScriptFunction(context, scope);
		}
		private final void initUpdateData(Context context, Scriptable scope) {
			initScriptFunction(context, scope);
		}
		/**
		 * Hands a top-level instance and the command-line arguments to TiScriptRunner.main.
		 */
		public static void main (String[] args) {
			TiScriptRunner.main(new app_views_oeffnungszeiten_list(), args);
	  	}
		/**
		 * Dispatches to the body chosen by functionId; any id other than 1, 2 or 3 runs the
		 * top-level script.
		 */
		@Override
		public final Object call (Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		final Object result;
		// Without an active top call, doTopCall sets one up and invokes this function again, so
		// the switch below always runs inside a top call.
		if (!ScriptRuntime.hasTopCall(context)) {
		result = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
		} else {
				switch(functionId) {
					default:
						result = runScript(this, context, scope, thisObj, args);
						break;
					case  1:
						result = goToPreviousPage(this, context, scope, thisObj, args);
                                break;
                        case  2:
                                result = goToNextPage(this, context, scope, thisObj, args);
                                break;
                        case  3:
                                result = updateData(this, context, scope, thisObj, args);
                                break;
				}
			}
			return result;
		}
		/**
		 * Running as a script passes thisObj as both scope and this, with null arguments.
		 */
		@Override
		public final Object exec(Context context, Scriptable thisObj) {
			return call(context, thisObj, thisObj, null);
		}
		/**
		 * Every instance reports an empty function name, whatever its functionId.
		 */
		@Override
		public String getFunctionName() {
			switch(functionId) {
				default:
				return "";
			}
		}
		@Override
		public int getLanguageVersion() {
			return 0;
		}
		/**
		 * The top-level script reports 16 names, matching indices 0 through 15 of
		 * getParamOrVarName; updateData reports 4, of which getParamCount counts 1 as a parameter.
		 */
		@Override
		public int getParamAndVarCount() {
			switch(functionId) {
				default:
					return 16;
                case  1:
                        return 0;
                case  2:
                        return 0;
                case  3:
                        return 4;
			}
		}
		@Override
		public int getParamCount() {
			switch(functionId) {
				default:
					return 0;
                case  3:
                   		return 1;
                case  1:
                        return 0;
                case  2:
                        return 0;

			}
		}
		/**
		 * No name is constant for any functionId, so initScript defines none of them as a
		 * constant.
		 */
		@Override
		public boolean getParamOrVarConst(int index) {
			switch(functionId) {
				default:
					switch(index) {
						default:
							return false;
					}
                case  1:
                        switch(index) {
                                default:
                                        return false;
                        }
                case  2:
                        switch(index) {
                                default:
                                        return false;
                        }

				case  3:
					switch(index) {
						default:
							return false;
					}

			}
		}
		/**
		 * Names in declaration order for the top-level script and updateData; initScript uses the
		 * top-level list to declare the script variables.
		 */
		@Override
		public String getParamOrVarName(int index) {
			switch(functionId) {
				default:
					switch(index) {
						case  1:
							return "data";
                                case  2:
                                        return "standort";
                                case  3:
                                        return "table_header";
                                case  4:
                                        return "leftButton";
                                case  5:
                                        return "rightButton";
                                case  6:
                                        return "table";
                                case  7:
                                        return "pages";
                                case  8:
                                        return "current_page";
                                case  9:
                                        return "bereiche";
                                case  10:
                                        return "i";
                                case  11:
                                        return "r";
                                case  12:
                                        return "bereich";
                                case  13:
                                        return "t";
                                case  14:
                                        return "tag";
                                case  15:
                                        return "updateData";
                        }
                        // Index 0, and any index not listed above, maps to win.
                        return "win";
                case  1:
                        return null;
                case  2:
                        return null;
                case  3:
                        switch(index) {
                                case  1:
                                        return "page";
                                case  2:
                                        return "rows";
                                case  3:
                                        return "i";
                        }
                        // For updateData, index 0 and any other unlisted index map to page_index.
                        return "page_index";
			}
		}
}
