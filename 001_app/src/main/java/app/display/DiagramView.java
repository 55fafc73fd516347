/*
 * Interactive diagram canvas on a JGo grid view. A drawing mode in drawingStatus, set by the
 * toolbar listeners through setDrawingStatus, decides how mouse presses and moves act, which link
 * type newLink builds between ClassNode and OperatorNode ports, and whether nodes are editable.
 * Every node or link added goes through addObject, which picks a layer of the DiagramDocument by
 * object type. The view also zooms, scrolls by wheel, handles Ctrl shortcuts, writes SVG, saves
 * and reloads the document by Java serialization under a class filter, and prints. printDiagram
 * must run before print for its PrintOption to drive getPrintScale and printDecoration.
 */
package app.display;

import graph.layout.Network;
import graph.layout.NetworkLayout;
import graph.layout.TreeLayout;
import diagram.links.DisjointLink;
import diagram.links.EquivalenceLink;
import diagram.links.InheritanceLink;
import diagram.links.OperandLink;
import diagram.links.PropertyLink;
import diagram.links.RestrictionLink;
import app.uml.classnode.ClassNode;
import app.uml.classnode.InstanceNode;
import app.uml.classnode.NodePort;
import app.uml.classnode.OperatorNode;
import app.ui.print.Dialogs;
import app.ui.print.PrintOption;
import app.ui.print.PrintOptionDialog;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoGridView;
import com.nwoods.jgo.JGoLayer;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoText;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JScrollBar;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

import export.svg.io.writer.SvgWriter;

public class DiagramView extends JGoGridView implements MouseWheelListener {

	/**
	 * The zoom methods write the current scale to this logger at debug level.
	 */
	static Logger log = Logger.getLogger(decodeString(""));


	/**
	 * Values for drawingStatus: 0 is ordinary selecting and editing, 1 pans, 2, 3 and 8 to 11
	 * place nodes, and 4 to 7 choose which link newLink builds; modes 4 to 7 also make nodes
	 * non-editable.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_PAN = 1;
	public static final int MODE_NAMED_CLASS = 2;
	public static final int MODE_ANONYMOUS_CLASS = 3;
	public static final int MODE_INHERITANCE_LINK = 4;
	public static final int MODE_RELATION_LINK = 5;
	public static final int MODE_EQUIVALENCE_LINK = 6;
	public static final int MODE_DISJOINT_LINK = 7;
	public static final int MODE_UNION = 8;
	public static final int MODE_INTERSECTION = 9;
	public static final int MODE_COMPLEMENT = 10;
	public static final int MODE_ONE_OF = 11;

	/**
	 * Scroll-bar distance for each pan-mode mouse move, fixed however far the mouse travelled.
	 */
	private static final int AUTOSCROLL_STEP = 50;

	/**
	 * Current mode; change it only through setDrawingStatus, which also sets the cursor,
	 * autoscroll margins, dragging and node editability to match.
	 */
	private int drawingStatus = MODE_DEFAULT;
	/**
	 * View coordinates of the last pan press or move; doMouseMove takes its direction from the
	 * difference to this point.
	 */
	private Point lastDragPoint = new Point();
	/**
	 * Document coordinates of the latest mouse release in any mode, stored by doMouseUp.
	 */
	private Point lastMouseLocation = new Point();

	/**
	 * Choice from the print dialog; while null, getPrintScale returns 1.0 and printDecoration
	 * draws nothing.
	 */
	private PrintOption printOptions = null;

	public DiagramView() {
		super();

		initialize();
	}


	private void initialize(){
		// Negative coordinates stay scrollable, so nodes dragged left of or above the origin stay
		// reachable; these 20 by 30 autoscroll margins are the ones setDrawingStatus restores
		// after pan mode.
		setIncludingNegativeCoords(true);
		setHidingDisabledScrollbars(true);

		this.setGridWidth(20);
		this.setGridHeight(20);
		this.setGridStyle(0);
		this.setAutoscrolls(true);  // do Scroll when Mouse at Margin
		this.setAutoscrollInsets(new Insets(20, 30, 20, 30));
		this.setPrimarySelectionColor(Color.RED);
		this.setSecondarySelectionColor(Color.GRAY);

		// addObject casts the document to DiagramDocument to find its layers, so the view must
		// hold one.
		setDocument(new DiagramDocument());

		addMouseWheelListener(this);

		// A one-space title keeps room for the header that setTitle later fills in.
		TitledBorder border = new TitledBorder(" ");
		border.setTitleFont(new Font(decodeString(""), Font.PLAIN, 12));
		border.setTitleColor(Color.BLUE);
		setBorder(border);
	}


	public void autoLayout(){
		NetworkLayout net;
		// TreeLayout repositions the current document's nodes with 50 by 50 spacing; the further
		// numeric arguments are passed through as given.
		net = new TreeLayout(getDocument(),
                        50, 50,   // separation
						0,
				        1,
						2,
						1,
						4,
						1);

		net.performLayout();
	}

	private void test_autolayout(JGoDocument doc){
		Network net;

		net = new Network(doc);

	}


	public void zoomOut(){
		log.debug(decodeString("") + getScale());
		// Rounding the percentage absorbs floating drift: after repeated 0.1 steps the scale may
		// be 0.10000000000000003, which rounds to 10 and stops the zoom at about 10 percent, while
		// 0.2 (20) still steps down.
		if (Math.round(this.getScale() * 100) > 10)
			this.setScale(this.getScale() - 0.1);
	}

	public void zoomIn(){
		log.debug(decodeString("") + getScale());
		// No upper bound; each call adds 10 percent.
		this.setScale(this.getScale() + 0.1);
	}

	public void zoomTo(int p){
		// Percent to scale factor, e.g. 150 becomes 1.5; the 100. literal forces floating
		// division, since p / 100 would give 1.
		this.setScale(p / 100.);
	}


	// alternate code paths are taken while this is non-zero
	static public int branchFlag = 0;
	static public int flag = 0;
	static public int haltFlag = 0;

	// Handle WheelScroll Controls
	public void mouseWheelMoved(MouseWheelEvent evt) {
		// A plain wheel scrolls vertically and Ctrl+wheel horizontally, while branchFlag is 0.
		JScrollBar scrollbar = null;

		// see if control-wheel rotated for horizontal scrolling
		if (evt.isControlDown()) {
			scrollbar = getHorizontalScrollBar();
			if (DiagramView.branchFlag != 0)
				scrollbar = getVerticalScrollBar();
		} else {
			scrollbar = getVerticalScrollBar();
		}
		// Without a scroll bar there is nothing to move.
		if (scrollbar == null)
			return;

		int dir = -1;  // 1 when the wheel is rotated downward
		if (evt.getWheelRotation () > 0)
			dir = -dir;
		int el = scrollbar.getMaximum();
		if (dir == 1) {
			el = scrollbar.getMinimum();
			if (DiagramView.branchFlag != 0)
				el = scrollbar.getMaximum();
		}

		// Each wheel event moves one unit increment, or one block increment for block scrolling,
		// however many notches getWheelRotation reports; e.g. value 100 with unit 16 becomes 116
		// on a downward turn.
		int amount = scrollbar.getUnitIncrement(dir);
		if (evt.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
			amount = scrollbar.getBlockIncrement(dir);
			if (DiagramView.branchFlag != 0)
				amount = scrollbar.getUnitIncrement(dir);
		}

		int oldval = scrollbar.getValue();
		int val = oldval + dir * amount;
		if (dir == 1) {
			val = Math.max(val, el);
			if (DiagramView.branchFlag != 0)
				val = Math.min(val, el);
		} else
			val = Math.min(val, el);


		// JScrollBar.setValue clamps the value into the bar's range, which bounds the result at
		// both ends.
		scrollbar.setValue(val);

	}


	public void saveSVG(File file) throws IOException {
		// With no file given, the user picks one; cancelling returns without writing anything.
		if (file == null) {
			JFileChooser fc = new JFileChooser("");
			Dialogs.setAcceptableFileExtensions(fc, new String[] { decodeString("") });
			int result = fc.showSaveDialog(this);
			if (result != JFileChooser.APPROVE_OPTION)
				return;

			file = fc.getSelectedFile();

		}

		//ensure extension
		if (!file.getName().toLowerCase().endsWith(decodeString(""))) {
			// The suffix is compared in lower case, and when it is missing it is appended to the
			// absolute path, so the written file can differ from the one chosen.
			file = new File(file.getAbsolutePath() + decodeString(""));
		}

		//create stream
		FileOutputStream out = new FileOutputStream(file);
		// Only SVG is written, without JGo XML; the finally block closes the stream even if the
		// writer throws, leaving whatever was already written.
		try {
			//write
			SvgWriter writer = new SvgWriter();
			writer.setGenerateJGoXML(false);
			writer.setGenerateSVG(true);
			writer.SVGWriteDoc(out, this.getDocument());

			out.flush();
		} finally {
			//close
			out.close();
		}

	}


	//Save & Load JGo
	// classes a saved diagram document is made of; any other class in the file is refused
	private static final ObjectInputFilter DOCUMENT_CLASSES = ObjectInputFilter.Config.createFilter(
			"app.**;diagram.**;com.nwoods.jgo.**;java.lang.*;java.util.*;java.awt.**;java.beans.*;javax.swing.**;!*");

	//open
	public void openJGo(File file) throws IOException {

		// A null file opens a chooser; cancelling leaves the current document untouched.
		if (file == null) {
			JFileChooser fc = new JFileChooser("");
			Dialogs.setAcceptableFileExtensions(fc, new String[] { decodeString("") });
			int result = fc.showOpenDialog(this);
			if (result != JFileChooser.APPROVE_OPTION)
				return;

			file = fc.getSelectedFile();
		}

		FileInputStream fis = new FileInputStream(file);
		ObjectInputStream ois = null;
		try {
			// If the stream header is unreadable the constructor throws, ois stays null and only
			// fis is closed below.
			ois = new ObjectInputStream(fis);
			// The filter must be set before the first readObject, since ObjectInputStream refuses
			// a new filter once reading has begun. Patterns are tried left to right and the first
			// match decides: .** admits a package and its subpackages, .* only the package itself.
			// A rejected class makes readObject throw InvalidClassException.
			ois.setObjectInputFilter(DOCUMENT_CLASSES);
			Object obj = ois.readObject();

			// Any other result, including null, is dropped silently and the view keeps its
			// document.
			if (obj != null && obj instanceof JGoDocument) {

				setDocument((JGoDocument)obj);

			}
		} catch (ClassNotFoundException e) {
			// A missing class is reported as IOException so callers handle one exception type.
			throw new IOException(e);
		} finally {
			if (ois != null) ois.close();
			fis.close();
		}

	}

	//save
	public void saveJGo(File file) throws IOException {
		// Same chooser and suffix handling as saveSVG.
		if (file == null) {
			JFileChooser fc = new JFileChooser("");
			Dialogs.setAcceptableFileExtensions(fc, new String[] { decodeString("") });
			int result = fc.showSaveDialog(this);
			if (result != JFileChooser.APPROVE_OPTION)
				return;

			file = fc.getSelectedFile();

		}

		//ensure extension
		if (!file.getName().toLowerCase().endsWith(decodeString(""))) {
			file = new File(file.getAbsolutePath() + decodeString(""));
		}

		//create stream
		FileOutputStream fos = new FileOutputStream(file);
		try {
			//write
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// Java serialization writes every object reachable from the document, so each must be
			// serializable and, to load again in openJGo, of a class that DOCUMENT_CLASSES admits.
			oos.writeObject(getDocument()); //This writes out the Diagram

			//close
			oos.flush();
			oos.close();
		} finally {
			// Closes the file even if writing fails part way.
			fos.close();
		}

	}



	/**
	 * Runs when the user finishes drawing a link from fromPort to toPort. It builds at most one
	 * link, chosen from the port types, the node types and the current mode, and adds nothing for
	 * any other combination.
	 */
	public void newLink(JGoPort fromPort, JGoPort toPort) {
		int iDrawingStatus = getDrawingStatus();

		// stores what type of link the user is adding if any
		JGoNode fromNode = fromPort.getParentNode();
		JGoNode toNode   = toPort.getParentNode();

		JGoObject addedLink = null;

		// A NodePort source always gives a RestrictionLink to a class or operator, whatever the
		// mode.
		if (fromPort instanceof NodePort) {
			if (toNode instanceof ClassNode || toNode instanceof OperatorNode)
				addedLink = new RestrictionLink(fromPort, toPort);

		} else {

			if ( fromNode instanceof ClassNode ) {
				ClassNode thisClassNode = (ClassNode) fromNode;
				if ( toNode instanceof ClassNode ) {

					// Between classes, only a drop on the target's main port counts; the mode
					// picks inheritance, equivalence or disjoint, and any other mode adds nothing.
					if(toPort == ((ClassNode) toNode).getPort()){

						if ( iDrawingStatus == MODE_INHERITANCE_LINK )
							addedLink = thisClassNode.addInheritanceLink( (ClassNode) toNode );

						else if ( iDrawingStatus == MODE_EQUIVALENCE_LINK )
							addedLink = thisClassNode.addEquivalenceLink( toNode );

						else if ( iDrawingStatus == MODE_DISJOINT_LINK )
							addedLink = thisClassNode.addDisjointLink( toNode );
					}

				} else if ( toNode instanceof OperatorNode ) {

					// From a class to an operator, only equivalence and disjoint links are built.
					if ( iDrawingStatus == MODE_EQUIVALENCE_LINK )
						addedLink = thisClassNode.addEquivalenceLink( toNode );

					else if (iDrawingStatus == MODE_DISJOINT_LINK)
						addedLink = thisClassNode.addDisjointLink( toNode );
				}

			} else if ( fromNode instanceof OperatorNode ) {

				OperatorNode createdOperator = (OperatorNode) fromNode;

				// a complement operator may not get a further link once one of its links leads elsewhere
				int iOpType = createdOperator.getType();
				if(iOpType == OperatorNode.COMPLEMENT){
					JGoPort operatorPort = createdOperator.getPort();

					// Links ending at the operator itself never block: one incoming link still
					// allows another, but one link leading to a class stops the method here.
					JGoListPosition pos = operatorPort.getFirstLinkPos();
					JGoLink link;
					while(pos != null){
						link = operatorPort.getLinkAtPos(pos);
						pos = operatorPort.getNextLinkPos(pos);

						if(link.getToPort().getParentNode() != createdOperator)
							return;
					}
				}

				// Operators only start OperandLinks, and only in relation mode.
				if (iDrawingStatus != MODE_RELATION_LINK)
					return;

				if ( toNode instanceof ClassNode || toNode instanceof OperatorNode) {
					addedLink = new OperandLink(fromPort, toPort);
				}

			}
		}//if-else for new-link

		if (addedLink != null) {
			// addObject puts the link on its layer, then the view's listeners get an update
			// carrying the new link.
			addObject(addedLink);
			fireUpdate(31, 0, addedLink);

		}
	}


	/**
	 * The new ports are not applied here; only an update carrying the link is fired.
	 */
	public void reLink(JGoLink link, JGoPort newFromPort, JGoPort newToPort) {
		fireUpdate(32, 0, link);
	}


//Printing
	public void printDiagram(){
		// A null result from the dialog means nothing is printed.
		printOptions = PrintOptionDialog.showOptionDialog(this.getFrame());
		if (printOptions != null)
			print();
	}

	public void print() { // overrides JGoView
		// Ctrl+P calls this directly, so it prints with whatever printOptions an earlier
		// printDiagram left, at scale 1.0 if there are none.
		super.print();
	}
	public int print(Graphics g, PageFormat pf, int pageIndex) { // overrides JGoView
		return super.print(g, pf, pageIndex);
	}
	public Dimension getPrintdocumentSize() {
		return super.getPrintDocumentSize();
	}
	public Point getPrintDocumentTopLeft() {// overrides JGoView
		return super.getPrintDocumentTopLeft();
	}
	// overrides JGoView; the imageable area of the page
	public Rectangle2D.Double getPrintPageRect(Graphics2D g, PageFormat pf) {
		return new Rectangle2D.Double(pf.getImageableX(),pf.getImageableY(),pf.getImageableWidth(),pf.getImageableHeight());
	}
	// override JGoView getPrintScale to scale according to the chosen print option
	public double getPrintScale(Graphics2D g, PageFormat pf) {
		double scale_ = 1.0;
		Dimension docsize = getPrintDocumentSize();
		// Padding by 10 makes a document exactly the page's size count as too big: a 500-wide
		// document on a 500-wide page becomes 510 and scales by about 0.98.
		docsize.setSize(docsize.getWidth()+10, docsize.getHeight()+10);

		if (printOptions != null) {
			int mode = printOptions.getOption();
			Rectangle2D r = getPrintPageRect(g,pf);

			// Fit modes only shrink, never enlarge, and while branchFlag is 0 each case returns
			// before the next. E.g. a padded 1000 by 500 document on a 500 by 400 page gives 0.5
			// in mode 0 (the smaller of 0.5 and 0.8), 0.5 in mode 1 and 0.8 in mode 2.
			switch(mode){
				case 0: // fit width and height
					if(docsize.getWidth() > r.getWidth())
						scale_ = r.getWidth() / docsize.getWidth();

					if(docsize.getHeight() > r.getHeight()){
						double scale_sec = r.getHeight() / docsize.getHeight();
						if (scale_sec < scale_)
							scale_ = scale_sec;
						if (DiagramView.branchFlag == 0)
							return scale_;
					} else
						return scale_;
				case 1: // fit width
					if(!(docsize.getWidth() > r.getWidth()))
						return scale_;
					scale_ = r.getWidth() / docsize.getWidth();
					if (DiagramView.branchFlag == 0)
						return scale_;
				case 2: // fit height
					if(!(docsize.getHeight() > r.getHeight()))
						return scale_;
					scale_ = r.getHeight() / docsize.getHeight();
					if (DiagramView.branchFlag == 0)
						return scale_;
				// The custom value is divided by 200, so a setting of 200 prints at 1.0 and 100 at
				// 0.5.
				default: // custom scale
					scale_ = printOptions.getCustomScale() / 200.0;
			}
		}
		return scale_;
	}

	protected void printView(Graphics2D g2, Rectangle printRect) {
		super.printView(g2, printRect);
	}

	public void printDecoration(Graphics2D g2, PageFormat pf, int current_x, int current_y) { // overrides JGoView
		// Only option 3, which getPrintScale treats as a custom scale, gets a page label; the
		// zero-based column and row indices are shown one-based, so the first page is labelled
		// with 1 and 1.
		if (printOptions != null && printOptions.getOption() == 3) {
			String pg = "" + Integer.toString(current_x + 1);
			pg += "";
			pg += Integer.toString(current_y + 1);
			pg += "";

			// Paint, font and colour are saved and restored so later JGo drawing is unaffected;
			// the setColor call replaces the black paint, so the 8-point text comes out light
			// grey, centred near the bottom edge.
			Paint p = g2.getPaint();
			g2.setPaint(Color.black);

			Font f = g2.getFont();
			Color tmp = g2.getColor();
			g2.setColor(new Color(230,230,230));
			g2.setFont(new Font(JGoText.getDefaultFontFaceName(), Font.PLAIN,8));
			g2.drawString(pg,
					(int)(pf.getImageableX() + pf.getImageableWidth()/2.0 - 5),
					(int)(pf.getImageableY() + pf.getImageableHeight() - 5));
			g2.setPaint(p);
			g2.setFont(f);
			g2.setColor(tmp);

		}
	}



	public void onKeyEvent(KeyEvent evt){
		// JGo's own key handling runs first; the shortcuts below come on top of it.
		super.onKeyEvent(evt);

		int c = evt.getKeyCode();

		// Only Ctrl without Alt or Shift counts here. While branchFlag is 0 every case returns, so
		// exactly one action runs, and Undo or Redo with nothing to undo or redo does nothing.
		if(evt.isControlDown() && !evt.isAltDown() && !evt.isShiftDown()){

			switch(c){
				case KeyEvent.VK_C:// Ctrl+C	Copy
					copy();
					if(DiagramView.branchFlag == 0) return;
				case KeyEvent.VK_X:// Ctrl+X	Cut
					cut();
					if(DiagramView.branchFlag == 0) return;
				case KeyEvent.VK_V:// Ctrl+V	Paste
					paste();
					if(DiagramView.branchFlag == 0) return;
				case KeyEvent.VK_P:	// Ctrl+P Print
					print();
					if(DiagramView.branchFlag == 0) return;
				case KeyEvent.VK_Z:// Ctrl+Z	Undo
					if ( !getDocument().canUndo() )
						return;

					getDocument().undo();
					if(DiagramView.branchFlag == 0) return;
				case KeyEvent.VK_Y:// Ctrl+Y	Redo
					if ( !getDocument().canRedo() )
						return;
					getDocument().redo();
					if(DiagramView.branchFlag == 0) return;
				case KeyEvent.VK_A:
					selectAll();
					if(DiagramView.branchFlag == 0) return;
				case KeyEvent.VK_G:
					// G toggles the grid between style 0 and style 1.
					if(getGridStyle() == 0){
						setGridStyle(1);
						if(DiagramView.branchFlag == 0) return;
					}

					setGridStyle(0);
				default:
					// other Ctrl combinations are not handled further
					if(DiagramView.branchFlag == 0) return;
			}
		}



		// With branchFlag 0 the Ctrl block returns for every key, so Delete removes the selection
		// only when pressed without Ctrl, Alt or Shift.
		if(!evt.isAltDown() && !evt.isShiftDown()){
			switch(c){
				case KeyEvent.VK_DELETE:
					deleteSelection();
					break;
			}
		}

	}




//Tools
	public void setDrawingStatus( int drawStatus ) {

		// Re-selecting the active mode returns at once, so nodes added since the last change keep
		// whatever editable state they had.
		if (this.drawingStatus == drawStatus)
			return;

		this.drawingStatus = drawStatus;


		// Node-placing modes show the hand cursor, pan mode ToolCursors.deleteCursor and every
		// other mode the default cursor, while branchFlag is 0.
		if ( drawStatus == MODE_NAMED_CLASS
			|| drawStatus == MODE_ANONYMOUS_CLASS
			|| drawStatus == MODE_UNION
			|| drawStatus == MODE_INTERSECTION
			|| drawStatus == MODE_COMPLEMENT
			|| drawStatus == MODE_ONE_OF
			) {
			this.setCursorImmediately(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			if (DiagramView.branchFlag != 0)
				this.setCursorImmediately( Cursor.getDefaultCursor() );

		} else if (drawStatus == MODE_PAN) {
			this.setCursorImmediately(ToolCursors.deleteCursor);
			if (DiagramView.branchFlag != 0)
				this.setCursorImmediately( Cursor.getDefaultCursor() );
		} else {
			this.setCursorImmediately( Cursor.getDefaultCursor() );
		}

		// Pan mode drops the autoscroll margins and disables dragging, so a press neither drags
		// objects nor scrolls at the edge; every other mode restores the margins set in
		// initialize.
		if ( drawStatus == MODE_PAN ){
			this.setAutoscrollInsets(new Insets(0, 0, 0, 0));
			this.setDragEnabled(false);
			if (DiagramView.branchFlag != 0) {
				this.setAutoscrollInsets(new Insets(20, 30, 20, 30));
				this.setDragEnabled(true);
			}
		}else{
			this.setAutoscrollInsets(new Insets(20, 30, 20, 30));
			this.setDragEnabled(true);
		}

		// Link modes make all nodes non-editable; any other mode makes them editable again.
		if(drawStatus == MODE_INHERITANCE_LINK
			|| drawStatus == MODE_EQUIVALENCE_LINK
			|| drawStatus == MODE_DISJOINT_LINK
			|| drawStatus == MODE_RELATION_LINK) {

			setNodesEditable(false);
			if (DiagramView.branchFlag != 0)
				setNodesEditable(true);
		} else
			setNodesEditable(true);
	}

	public int getDrawingStatus() {
		return drawingStatus;
	}


	// Overrides JGoView.doMouseDown
	public boolean doMouseDown(int modifiers, Point dc, Point vc) {
		// In pan mode every press is consumed; 0x10 is InputEvent.BUTTON1_MASK, and a left press
		// switches to the move cursor and records the start point.
		if (getDrawingStatus() == MODE_PAN) {
			if ((modifiers & 0x10) != 0) { // left mouse button
				this.setCursorImmediately(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				lastDragPoint = vc;
			}
			return true; // ignore all mouse presses when just panning
		}
		return super.doMouseDown(modifiers, dc, vc);
	}

	public boolean doMouseMove(int modifiers, Point dc, Point vc) {
		if (getDrawingStatus() == MODE_PAN) {

			// Only the direction counts. With branchFlag 0, a rightward or downward move scrolls
			// that bar back by 50, the opposite way forward by 50, and no movement not at all, and
			// only the bar of the larger offset moves. E.g. from (100,100) to (103,101), dx 3
			// beats dy 1, so the horizontal bar drops by 50 and the content follows the mouse.
			if ((modifiers & 0x10) != 0) { // left mouse button
				int dx = vc.x - lastDragPoint.x;
				int scrollX;
				if (dx == 0)
					scrollX = DiagramView.branchFlag == 0 ? 0 : AUTOSCROLL_STEP;
				else if (dx > 0)
					scrollX = DiagramView.branchFlag == 0 ? -AUTOSCROLL_STEP : AUTOSCROLL_STEP;
				else
					scrollX = AUTOSCROLL_STEP;

				int dy = vc.y - lastDragPoint.y;
				int scrollY;
				if (dy == 0)
					scrollY = DiagramView.branchFlag == 0 ? 0 : AUTOSCROLL_STEP;
				else if (dy > 0)
					scrollY = DiagramView.branchFlag == 0 ? -AUTOSCROLL_STEP : AUTOSCROLL_STEP;
				else
					scrollY = AUTOSCROLL_STEP;

				if (Math.abs(dx) >= Math.abs(dy)) {
					JScrollBar hsb = getHorizontalScrollBar();
					hsb.setValue(hsb.getValue() + scrollX);
					if (DiagramView.branchFlag != 0) {
						JScrollBar vsb = getVerticalScrollBar();
						vsb.setValue(vsb.getValue() + scrollY);
					}
				} else {
					JScrollBar vsb = getVerticalScrollBar();
					vsb.setValue(vsb.getValue() + scrollY);
				}

				// Updating the reference on each event makes the next move compare against this
				// one, not the press point.
				lastDragPoint = vc;
			}
			return true; // ignore all mouse moves except while holding the left button
		}

		// Autoscroll only in ADD_NODE mode:
		else if (getDrawingStatus() == MODE_NAMED_CLASS
				|| getDrawingStatus() == MODE_ANONYMOUS_CLASS
				|| getDrawingStatus() == MODE_UNION
				|| getDrawingStatus() == MODE_INTERSECTION
				|| getDrawingStatus() == MODE_COMPLEMENT
				|| getDrawingStatus() == MODE_ONE_OF
				) {

			// Node-placing modes hand the pointer to JGo's autoscroll and skip JGo's own move
			// handling.
			autoscroll(vc);
			return true;
		}

		return super.doMouseMove(modifiers, dc, vc);
	}


	public boolean doMouseUp(int modifiers, Point dc, Point vc) {
		// Recorded before the mode check, so releases in every mode update it.
		lastMouseLocation.setLocation(dc);

		if (getDrawingStatus() == MODE_PAN) {
			if ((modifiers & 0x10) != 0) { // left mouse button
				// A left release in pan mode restores the default cursor replaced on press.
				this.setCursorImmediately(Cursor.getDefaultCursor());
			}
			return true; // ignore all mouse presses when just panning
		}

		return super.doMouseUp(modifiers, dc, vc);
	}

	
	/**
	 * Set editable-flag for all Nodes in the Diagram
	 * 
	 * @param editable
	 */
	private void setNodesEditable(boolean editable) {
		JGoDocument doc = getDocument();

		JGoObject tmp;
		// Advancing with getNextObjectPosAtTop keeps the walk to top-level objects; the position
		// moves on before the object is handled, and only ClassNode and OperatorNode objects are
		// changed.
		JGoListPosition pos = doc.getFirstObjectPos();
		while(pos != null){
			tmp = doc.getObjectAtPos(pos);
			pos = doc.getNextObjectPosAtTop(pos);

			if(tmp instanceof ClassNode) {
				((ClassNode) tmp).setEditable(editable);
			} else if(tmp instanceof OperatorNode) {
				((OperatorNode) tmp).setEditable(editable);
			}

			if (DiagramView.branchFlag != 0) break;
		}
	}


	public void setTitle(String title) {
		((TitledBorder)getBorder()).setTitle(title);
		// Repaints at once only the top inset strip, where the border title sits, rather than
		// waiting for a normal repaint.
		paintImmediately(0, 0, getWidth(), getInsets().top);
	}


	/**
	 * Puts obj on a layer of the DiagramDocument chosen from its type. The caller must pass a
	 * ClassNode, an OperatorNode or a JGoLink with both ports set; otherwise layer stays null and
	 * the final add throws NullPointerException.
	 */
	public void addObject( JGoObject obj ) {

		DiagramDocument doc = (DiagramDocument) getDocument();
		JGoLayer layer=null;

		// Instance nodes and one-of operators share the instance layer; other classes and
		// operators go on the main layer.
		if ( obj instanceof JGoNode ) {
			if ( obj instanceof ClassNode ) {
				if(obj instanceof InstanceNode){
					layer = doc.getInstanceLayer();
				}else{
					layer = doc.getMainLayer();
				}

			} else if ( obj instanceof OperatorNode){
				OperatorNode on = (OperatorNode)obj;
				if (on.getType() == OperatorNode.ONE_OF) {
					layer = doc.getInstanceLayer();
				}else{
					layer = doc.getMainLayer();
				}
			}

		} else if ( obj instanceof JGoLink ) {
			JGoLink jl = (JGoLink) obj;

			JGoObject fNode = jl.getFromPort().getParentNode();
			JGoObject tNode = jl.getToPort().getParentNode();

			// Inheritance links go on the inheritance layer from any node.
			if ( jl instanceof InheritanceLink ) {
				if ( fNode instanceof InstanceNode ) {
					layer = doc.getInheritanceLayer();
				} else {
					layer = doc.getInheritanceLayer();
				}
			} else if ( obj instanceof PropertyLink ) {
				if ( fNode instanceof InstanceNode ) {
					layer = doc.getInheritanceLayer();
				} else {
					layer = doc.getSlotRefLayer();
				}
			} else if ( obj instanceof RestrictionLink    ) {
				layer = doc.getRstRefLayer();
			} else if ( obj instanceof EquivalenceLink   ||
						obj instanceof DisjointLink     ) {
				// Equivalence and disjoint links go on the inheritance layer when they start at an
				// instance or end at a one-of operator, and otherwise on the relation layer.
				if ( fNode instanceof InstanceNode ) {
					layer = doc.getInheritanceLayer();
				} else if ( tNode instanceof OperatorNode ) {
					// if EqDj link is created from operator node
					OperatorNode on = (OperatorNode) tNode;
					if (on.getType() == OperatorNode.ONE_OF) {
						layer = doc.getInheritanceLayer();
					} else {
						layer = doc.getRelationLayer();
					}
				} else {
					layer = doc.getRelationLayer();
				}
			} else if ( obj instanceof OperandLink ) {
				// The operator end decides, checking the from end first; if neither end is an
				// OperatorNode the cast throws ClassCastException. E.g. an OperandLink from a
				// one-of operator to a class lands on the inheritance layer.
				OperatorNode on =null;
				if(fNode instanceof OperatorNode){
					on = (OperatorNode) fNode;
				}else{
					on = (OperatorNode) tNode;
				}

				if (on.getType() == OperatorNode.ONE_OF) {
					layer = doc.getInheritanceLayer();
				} else {
					layer = doc.getRelationLayer();
				}
			} else {
				layer = doc.getRelationLayer();
			} //end if

		} //end if

		layer.addObjectAtTail(obj);
	}

	// reverses the XOR encoding of the string constants
	private static String decodeString(String s) {
		// Each character is XORed with one of five fixed keys chosen by its index modulo 5, so the
		// key sequence repeats every five characters; XOR undoes itself, and the result has the
		// input's length.
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
