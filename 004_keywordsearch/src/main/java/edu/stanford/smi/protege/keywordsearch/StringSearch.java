package edu.stanford.smi.protege.keywordsearch;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.ModelUtilities;
import edu.stanford.smi.protege.model.Reference;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.resource.Icons;
import edu.stanford.smi.protege.ui.FrameRenderer;
import edu.stanford.smi.protege.util.CollectionUtilities;
import edu.stanford.smi.protege.util.ComponentFactory;
import edu.stanford.smi.protege.util.ComponentUtilities;
import edu.stanford.smi.protege.util.DoubleClickActionAdapter;
import edu.stanford.smi.protege.util.LabeledComponent;
import edu.stanford.smi.protege.widget.AbstractTabWidget;
import edu.stanford.smi.protege.widget.ClsWidget;
import edu.stanford.smi.protege.widget.SlotWidget;
import edu.stanford.smi.protegex.widget.graph.GraphWidget;

import galdevia.Constants;
import galdevia.SearchResult;
import galdevia.view.ImageUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Tab that searches the knowledge base for a text mask and lists one row per matching slot of each
 * matched class, slot or instance. Double-click or the header button opens the selected reference.
 */
public class StringSearch extends AbstractTabWidget {

  /**
   * search button
   */
  private JButton searchButton;

  /**
   * query field
   */
  private JTextField query;

  /**
   * Holds search result frames
   */
  private Vector frames;

  /**
   * shows search results
   */
  private JSortTable resultsTable;

  /**
   * progess bar
   */
  private JProgressBar progress;

  /**
   * listener for the search button and the query field
   */
  private ActionListener listener;

  /**
   * The instance that triggered the search for sub instances
   */
  private Instance firstLevelInstance;


  /**
   * Used to display search progress
   */
  private JFrame progressFrame;

  private JButton viewButton;

  /**
   * Remember the level we're currently at
   */
  private int level = 0;


  HashMap instancesInGraph;

  private DefaultSortTableModel resultsTableModel;

  private JComponent resultsComponent;
        
  private LabeledComponent labelledresultsComponent;

  private HashMap classes;
        
  private HashMap instances;
        
  private HashMap slots;
        
  HashMap results;


  public void initialize()
    {

      setLabel("String Search");
      setShortDescription("String Search");

      JPanel searchPanel = ComponentFactory.createPanel();
      
      // Must run before the listener fires, since it creates the progress bar.
      progressFrame = createProgressFrame();

      ImageUtilities.setPositionOfFrame(progressFrame);

      query = new JTextField(30);
      query.setEnabled(true);
      query.setHorizontalAlignment(JTextField.LEFT);

      resultsTableModel = new DefaultSortTableModel();
      resultsTableModel.addColumn("Frame");
      resultsTableModel.addColumn("Direct Type");
      resultsTableModel.addColumn("Matched Slot");
      resultsTableModel.addColumn("Matched Value");
      resultsTableModel.addColumn("Reference");

                  //store additional info in hidden columns
      resultsTableModel.addColumn("slots");
      resultsTableModel.addColumn("Graph");      

      resultsTable = createTable();
      resultsTable.setModel(resultsTableModel);


          //the second parameter here is the column width
          // the column widths argument here is very important,
          // otherwise they will default to 0
      resultsTable.addColumn(new TableColumn(0, 200, FrameRenderer.createInstance(), null)); // Frame
      resultsTable.addColumn(new TableColumn(1, 200, FrameRenderer.createInstance(), null)); // Direct Type
      resultsTable.addColumn(new TableColumn(2, 200, FrameRenderer.createInstance(), null)); // Matched Slot
      resultsTable.addColumn(new TableColumn(3, 200, FrameRenderer.createInstance(), null)); // Matched Value
      
      // Model columns 4 (Reference) and 5 (matching slots) get no view column and stay hidden; the
      // view action reads them by index. Class and slot rows supply only six values, so their
      // Graph cell is empty.
      resultsTable.addColumn(new TableColumn(6, 200, FrameRenderer.createInstance(), null)); // Graph


      Action viewAction = createViewAction(resultsTable);
      if (viewAction != null) {
        resultsTable.addMouseListener(new DoubleClickActionAdapter(viewAction));
      }

      resultsComponent = ComponentFactory.createScrollPane(resultsTable);

      resultsComponent.setPreferredSize(new Dimension(900, 500));
      labelledresultsComponent = new LabeledComponent("Results", resultsComponent);


          // UI
      searchButton = new JButton(Icons.getFindIcon());


      listener = new ActionListener()
        {
          public void actionPerformed(ActionEvent actionEvent)
            {
              handleSearchAction();                      // delegate to search
              // Resets the bar for the next search after the frame is hidden.
              progress.setValue(0);
            }
        };

      setLayout(new BorderLayout());

      searchPanel.add(query, BorderLayout.WEST);
      searchPanel.add(searchButton, BorderLayout.EAST);

      query.addActionListener(listener);
      searchButton.addActionListener(listener);

      labelledresultsComponent.addHeaderButton(viewAction);

      add(searchPanel, BorderLayout.NORTH);
      add(labelledresultsComponent, BorderLayout.CENTER);

      progressFrame.getContentPane().add(progress);

    }

    /**
     *  Check if a string <b>whatToCheck</b> passes a mask <B>mask</B>
     * for example:
     * Person
     * Pe*
     * * returns all
     * @param mask
     * @param whatToCheck
     * @return whether the string matches the mask
     */
  private boolean compareSearchString(String mask, String whatToCheck) {
    boolean ok = false;
    if (whatToCheck == null || mask == null) {
      return false;
    }

      //chop off tralining character automatically
      //otherwise will have trouble with arguments
    if (mask.charAt(mask.length() - 1) == "*".charAt(0)) {
      mask = mask.substring(0, mask.length() - 1);
    }
    // A leading '*' asks for a case-insensitive substring test, e.g. "*son" matches "Person".
    // Otherwise it is a case-insensitive prefix test, e.g. "pe" matches "Person".
    if (mask.charAt(0) == "*".charAt(0)) {
      mask = mask.substring(1, mask.length());
      int index = whatToCheck.toUpperCase().indexOf(mask.toUpperCase());
      if (index > -1) {
	ok = true;
      } 
    } else if (whatToCheck.toUpperCase().startsWith(mask.toUpperCase())) {
      ok = true;
    }

    return ok;
  }


    /**
     * Keyword search
     */
  public void handleSearchAction()
    {
      // An empty query or a lone '*' would make compareSearchString fail, so no search is made.
      if(query.getText().equals("") || query.getText().equals("*"))
	{
	  return;
	}

      // Input is disabled during the search and enabled again at the end.
      searchButton.setEnabled(false);
      progressFrame.show();
      query.setEnabled(false);

      removeRows(resultsTableModel);

      // All per-search state is dropped here. The classes, instances and slots maps are rebuilt
      // lazily by the add methods, so matches from an earlier search are not skipped.
      instancesInGraph = new HashMap();
      results = null;
      results = new HashMap();
      classes = null;
      instances = null;
      slots = null;
      System.gc();

      String mask = query.getText();


      // If the term is not appended with *, a wildcard search
      // will not yield any values

      if(mask.charAt(mask.length()-1) != '*')
	{
	  mask = mask + "*";
	}

      Collection matches = null;

        Reference ref = null;                      // ref
        // The number of matches is capped at Constants.maxResults and sets the progress bar's
        // range.
        matches = getKnowledgeBase().getMatchingReferences(mask, Constants.maxResults); // get matching frames

        debug("matches.size()=" + matches.size());

              progress.setMinimum(0);
              progress.setMaximum(matches.size());

              int i = 0;
              for (Iterator it = matches.iterator(); it.hasNext();) {              // over all matches

            ref = (Reference) it.next();
            addToTableModel(ref);                                //delegate

                  //progress cursor
                  progress.setValue(++i);

                  Rectangle bounds = progress.getBounds();
                  bounds.x = 0;
                  bounds.y = 0;
                  // The search runs on the event thread, so the bar is painted at once or it would
                  // not show until the search ends. The bounds are moved to 0,0 because
                  // paintImmediately takes the bar's own coordinates.
                  progress.paintImmediately(bounds);

          }

      this.resultsTableModel.fireTableDataChanged();

      // Runs after all rows are added, so the count covers the whole search.
      updateLabels();

      searchButton.setEnabled(true);
      progressFrame.hide();
      query.setEnabled(true);

    }               //end handlesearch

  private void updateLabels()
    {
      String txt = "Results (";
      txt = txt + resultsTableModel.getRowCount();
      txt = txt + ")";

      labelledresultsComponent.setHeaderLabel(txt);
    }

  private void removeRows(DefaultTableModel model)
    {
      // The count is taken first because each removal shrinks the model, and row 0 is always the
      // next one left.
      int rows = model.getRowCount();

      for(int i=0; i<rows; i++)
	{
	  model.removeRow(0);
	}


    }



    /*
     *this method is also used for finding the instances (at all levels) that contain the
     * term
     *
     */
  private void addToTableModel(Reference ref)
    {
      Frame kbframe = ref.getFrame();
      level = 0;
      // Cls and Slot are tested apart from Instance because they are Instances too. level is reset
      // so every top-level match starts at depth 0.
      if(kbframe instanceof Cls)
	{

	  addClass(ref);
	}
      else if(kbframe instanceof Instance && !(kbframe instanceof Slot) && !(kbframe instanceof Cls))
	{
	  addInstance(ref);
	}
      else if(kbframe instanceof Slot)
	{

	  addSlot(ref);
	}


    }


    /**
     * Creates a view action
     */
  private Action createViewAction(final JSortTable table)
    {
      return new AbstractAction("View Reference", Icons.getViewIcon())
	{
	  public void actionPerformed(ActionEvent event)
	    {

	      TableModel tableModel = table.getModel();
	      int r = table.getSelectedRow();

	      if(r == -1)
		{
		  return;
		}

	      // Column indexes follow the order in which initialize adds the model columns.
	      Reference ref = (Reference)tableModel.getValueAt(r,4);

	      Vector slots = (Vector)tableModel.getValueAt(r,5);

	      Frame frame = ref.getFrame();

	      Slot s = (Slot)tableModel.getValueAt(r, 2);

	      ref.getFrame().getProject();

	      if(frame instanceof Cls)
		{
		  ImageUtilities.show((Cls)frame, s, slots);
		}
	      else if (frame instanceof Slot)
		{
		  ImageUtilities.show((Slot)frame, s, slots);
		}
              else if(frame instanceof Instance)
                {

                   // Instances open with the graph map and the SearchResults of the last search.
                   // ImageUtilities builds an instance's window without showing it.
                   ImageUtilities.show((Instance)frame, slots, instancesInGraph, results).show();

                }
          }
        };



    }

    /**
     * Creates the table
     */
  private JSortTable createTable()
    {
      JSortTable table = new JSortTable();

      table.setShowGrid(false);
      table.setIntercellSpacing(new Dimension(0, 0));
      table.setColumnSelectionAllowed(false);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      // Columns are added by hand in initialize, which is what keeps model columns 4 and 5 out of
      // view.
      table.setAutoCreateColumnsFromModel(false);
      // Clears the editor registered for Object, so cells of any class fall back to no default
      // editor and the results cannot be edited in place.
      table.setDefaultEditor(Object.class, null);
      return table;
    }

    /**
     * A class reference was found somewhere, add it to the table
     */
  private void addClass(Reference ref)
    {
              Cls frame = (Cls)ref.getFrame();
              Vector slotHits;
              if(classes == null)
                classes = new HashMap();

              // Classes are matched by browser text, so a second class with the same text is
              // skipped. A class with no matching String slot adds no rows.
              if (classes.get(frame.getBrowserText()) == null) {
                classes.put(frame.getBrowserText(), frame);
                slotHits = getSlotHits(frame);
                for(int i=0;i<slotHits.size();i++)
                  {

                    Slot s = (Slot)slotHits.elementAt(i);
                    resultsTableModel.addRow(new Object[] {frame, frame.getDirectType(),
                      s, CollectionUtilities.getFirstItem(frame.getOwnSlotValues(s)), ref, slotHits});

                    SearchResult sr = new SearchResult();
                    sr.setFrame(frame);
                    sr.setCls(frame.getDirectType());
                    sr.setSlot(s);
                    sr.setMatchedValue(CollectionUtilities.getFirstItem(frame.getOwnSlotValues(s)));
                    sr.setSlots(slotHits);
                    results.put(frame, sr);
                  }
	    }

    }

        /**
     * A slot reference was found somewhere, add it to the table
     */
private void addSlot(Reference ref) {
          Slot frame = (Slot) ref.getFrame();
          Vector slotHits;
          if(slots == null)
            {
              slots = new HashMap();
            }
          if (slots.get(frame.getBrowserText()) == null) {
            slots.put(frame.getBrowserText(), frame);

                        //return the names of slots which contain the search string
            slotHits = getSlotHits(frame);

            for(int i=0;i<slotHits.size();i++)
              {

                Slot s = (Slot)slotHits.elementAt(i);
                resultsTableModel.addRow(new Object[] {frame, frame.getDirectType(),
                  s, CollectionUtilities.getFirstItem(frame.getOwnSlotValues(s)),
                   ref, slotHits});

                SearchResult sr = new SearchResult();
                sr.setFrame(frame);
                sr.setCls(frame.getDirectType());
                sr.setSlot(s);
                sr.setMatchedValue(CollectionUtilities.getFirstItem
                  (frame.getOwnSlotValues(s)));
                sr.setSlots(slotHits);
                results.put(frame, sr);
              }
	  }
}

    /**
     * Returns the names of slots which contain the search string
     */
private Vector getSlotHits(Frame frame)
          {
            String value;
            Vector v = new Vector();

            Collection ownSlots = frame.getOwnSlots();

            for( Iterator i = ownSlots.iterator(); i.hasNext(); )
              {
                Slot slot = (Slot)i.next();

                              //frame, slotName
                value = getSlotValueAsString(frame, slot);

                // Only the first own value is tested, and non-String values never match. Three of
                // the system slots are excluded below.
                if( compareSearchString(query.getText(), value) )
                  {
                                                          // checks
                    if(!(slot.getName().equalsIgnoreCase(":ROLE")) && !(slot.getName().
                      equalsIgnoreCase(":SLOT-VALUE-TYPE")) && !(slot.getName().
                      equalsIgnoreCase(":SLOT-DEFAULTS")))
                      {
                        v.add(slot);
                      }
                    }

                  }

                return v;
              }

    /**
     * Returns the values for the slot as a string
     */
private String getSlotValueAsString(Frame frame, Slot slot)
          {
            Object slotValue = frame.getOwnSlotValue(slot);
                          //because the value might not be a string
            String slotValueAsString = "";
            // Non-String values turn into an empty string, which no allowed mask matches.
            if(slotValue instanceof String)
                          slotValueAsString = (String)slotValue;

            return slotValueAsString;
          }

    /**
     * Tries to match some search criteria
     */
private void addInstance(Reference ref) {
             
             if (instances == null)
               instances = new HashMap();

           Frame frame = ref.getFrame();
           Instance instance = (Instance)frame;

           // Instances are matched by name, so each one is added once per search.
           if (instances.get(instance.getName()) != null)
             return;
           else
   	       instances.put(instance.getName(), instance);

           debug(instance.getBrowserText());

           Slot s;

              Vector ownSlotHits = getInstanceSlots(frame);         //see what slots the keyword appeared in
              Vector slotHits = ownSlotHits;
              String graphName="";

              Reference graphRef = ref; //the current instance

              // The instance itself shows a graph widget, so it names its own graph and graphRef stays
              // as the instance's reference.
              if (isGraph(instance)) {  //givena reference to an instance, are any instance slots draawn in a user defined slot asociated with a slot widget?
                graphName = instance.getBrowserText();
              } else { //most likely case
                Vector graphs = getGraphs(instance);
                if(graphs != null && graphs.size() > 0) {
                  // Only the first referring graph is used. The row then shows that graph's slot
                  // hits, while the SearchResult keeps the instance's own.
                  graphRef = (Reference)graphs.elementAt(0); //assume one graph, for now, this would have to be refined
                                                          //maybe get nearest graph
                  graphName = ((Instance)graphRef.getFrame()).getBrowserText();

                  slotHits = getInstanceSlots(graphRef.getFrame()); //hits for the graph instance itself

                  addToGraphInstancesHashMap(ref, graphRef);
                }
              }

              Object matchedVal;
              for (int i=0; i<ownSlotHits.size(); i++) {
                s = (Slot)ownSlotHits.elementAt(i);

                matchedVal = instance.getOwnSlotValue(s);
                
                // Nested rows show the instance that led to them instead of the slot value.
                if (level != 0) {
                  matchedVal = firstLevelInstance;
                }

                resultsTableModel.addRow(new Object[]{
                      instance, instance.getDirectType(), s, matchedVal, graphRef,
                      slotHits, graphName });

                                  //use this class to hide all the junk in the table model

                SearchResult sr = new SearchResult();
                sr.setFrame(instance);
                sr.setCls(instance.getDirectType());
                sr.setSlot(s);
                sr.setMatchedValue(matchedVal);
                sr.setSlots(ownSlotHits);

                sr.setGraphName(graphName);

                // Keyed by frame, so with several matching slots only the last SearchResult is
                // kept, though every slot gets a row.
                results.put(instance, sr);
              }

            }

    /**
     * Returns the names of slots which contain the search string
     * Could be string or instances
     */
private Vector getInstanceSlots(Frame frame) {
            String value;
            Vector result = new Vector();

            Collection v = ((Instance)frame).getOwnSlots();

            for( Iterator i = v.iterator(); i.hasNext(); )
              {
                Slot slot = (Slot)i.next();
                debug("Now checking slot "+slot.getBrowserText());

                // A multi-valued slot counts only when, below the top level, one of its values has
                // the same name as firstLevelInstance (ignoring case). At level 0 such slots never
                // count.
                if(slot.getAllowsMultipleValues())
                  {
                    boolean slotFound = false;
                    for(Iterator iter = ModelUtilities.getOwnSlotValues(frame, slot.getBrowserText()).iterator(); iter.hasNext(); )
                      {
                        Object slotValue = iter.next();
                                            // what if the slot is "opened" twice?

                        if(!(slotValue instanceof Instance))
                          continue;

                        if(level != 0 && ((Instance)slotValue).getName().equalsIgnoreCase(firstLevelInstance.getName()))
                          {
                            slotFound = true;
                            break;
                          }
                      }
                    if(slotFound)
                      {
                        result.add(slot);
                      }
                    continue;
		}

              Object slotValue;

              slotValue = ModelUtilities.getOwnSlotValue(frame, slot.getBrowserText());
              value = "";

              if(slotValue instanceof String)
                {
                  value = (String) slotValue;
                }
              else if(level != 0 && slotValue instanceof Instance && ((Instance)slotValue).getName().equalsIgnoreCase(firstLevelInstance.getName()))
                {
                                                  //must be an Instance, check deeper
                  result.add(slot);

                  continue;
		}

              if( compareSearchString( query.getText(), value ) )
                {

                  debug("slot is "+slot);
                  debug("(Instance) frame).getDirectType().getBrowserSlot() = "+((Instance) frame).getDirectType().getBrowserSlot());

                  // When the matched slot is the browser slot of the direct type, instances
                  // referring to this frame are searched too, with this frame as
                  // firstLevelInstance; the outer one is restored afterwards.
                  if(browserSlotMatches(frame,slot))
                    {
                      level++;
                                                  //don't know if this will catch all cases
                      Instance outerInstance = firstLevelInstance;
                      firstLevelInstance = (Instance)frame;
                      Collection c = getKnowledgeBase().getReferences(frame, Constants.maxResults);

                      debug("fetching further instances size = "+c.size());
                      for (Iterator iter=c.iterator(); iter.hasNext(); ) {
                        Reference ref = (Reference)iter.next();
                        debug("ref.getFrame() = "+ref.getFrame());

                        if(ref.getFrame() instanceof Instance && !(ref.getFrame() instanceof Slot) && !(ref.getFrame() instanceof Cls))
                          {
                            // Calls addInstance directly rather than addToTableModel, so level
                            // stays raised for the nested rows. Recursion ends because addInstance
                            // skips names it has already seen.
                            addInstance(ref);
                          }

                      }
                      level--;
                      firstLevelInstance = outerInstance;
                    }

                  result.add(slot);
                }
                        }

                return result;
              }

    /**
     * Whether the slot is the browser slot of the frame's direct type
     */
private boolean browserSlotMatches(Frame frame, Slot slot)
    {
      boolean result = false;

      Slot browserSlot = ((Instance) frame).getDirectType().getBrowserSlot();

      if(browserSlot != null)
	{
	  result = browserSlot.equals(slot);
	}

      return result;
    }

    /**
     * Whether one of the instance's slots is shown with a graph widget
     *
     */
private boolean isGraph(Instance instance) {
              boolean isGraph = false;

              Iterator it = instance.getOwnSlots().iterator();
              Slot s = null;
              // Uses the design-time widget of the direct type. One GraphWidget slot is enough.
              ClsWidget clsWidget = instance.getProject().getDesignTimeClsWidget(instance.getDirectType());

	SlotWidget sw = null;

              for(;it.hasNext();) {
                s = (Slot)it.next();
                sw = clsWidget.getSlotWidget(s);
                if(sw instanceof GraphWidget) {
		  isGraph = true;
                  break;
                }
              }
              return isGraph;
            }

/*
 * this is inefficient: every instance has access to its graph
 * (see isGraph() method for details)
 */
private Vector getGraphs(Instance instance) {
              //not used if a graph instance!
              Iterator it = getKnowledgeBase().getReferences(instance, 200).iterator();
              Vector graphRefs = new Vector();
              Reference ref = null;
              Frame frame = null;
              for(;it.hasNext();) {
                ref = (Reference)it.next();
                frame = ref.getFrame();
                if(frame instanceof Instance && isGraph((Instance)frame)) {

                  graphRefs.add(ref);
                }
              }
              return graphRefs;
            }

private void addToGraphInstancesHashMap(Reference ref, Reference graphRef)
            {
              Instance instance = (Instance)ref.getFrame();
              Instance graph = (Instance)graphRef.getFrame();

              // Maps each graph instance to the matched instances drawn in it. The view action
              // uses this for instance rows.
              Vector v = (Vector)instancesInGraph.get(graph);
              if(v == null) v = new Vector();
              v.add(instance);

              instancesInGraph.put(graph,v);

            }

    /**
     * Creates a frame displaying the search progress
     */
private JFrame createProgressFrame()
            {

              JFrame frame = ComponentFactory.createFrame();
              progress = new JProgressBar();
              progress.setPreferredSize(new Dimension(300,20));
              progress.setValue(0);
              progress.setBounds(20,35,260,20);

              frame.getContentPane().add(progress , BorderLayout.CENTER);
              ComponentUtilities.pack(frame);
              frame.setTitle("Progress ...");

              return frame;

            }

    /**
     * Copies Vector v
     */
private Vector copyVector(Vector v1)
            {
              Vector v2 = new Vector();
              for(int i=0;i<v1.size();i++)
                {
                  v2.add(i,v1.elementAt(i));
                }

              return v2;
            }


    /**
     * Debug output, currently disabled
     */
private void debug(String txt){
            }

          }
