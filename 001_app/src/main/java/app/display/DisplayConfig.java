/*
 * Holds one complete set of display settings behind plain setters and getters: visibility flags,
 * plus foreground colour, background colour and font for each kind of drawn element and a colour
 * for each kind of line. A static block builds a single default instance and starts the shared
 * current setting as a clone of it, so later edits to the current object leave the defaults alone.
 * getCurrentConfig and setCurrentConfig hand that shared object around by reference, with no
 * copying or checks. clone gives a caller its own set of field values to edit before making it
 * current.
 */
package app.display;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * A class to store a complete DisplayConfiguration
 *
 */
public class DisplayConfig implements Cloneable, Serializable {
    
    /**
     * Shared setting returned by getCurrentConfig. Static initializers run in source order, so
     * this null is assigned before the static block below fills the field; moving this declaration
     * after the block would reset it to null. Static fields are not serialized, so serializing an
     * instance carries only its own flags, colours and fonts and never changes the current or
     * default setting.
     */
    private static DisplayConfig currentConfig=null;
    
    /**
     * Assigned once in the static block, and getDefaultConfig returns this same instance on every
     * call; final fixes only the reference, so its setters can still change the defaults for every
     * caller.
     */
    private final static DisplayConfig defaultConfig;
    
    /**
     * Visibility flags. Each is false until its setter runs, and the static block sets all nine of
     * them on the default instance.
     */
    private boolean showGrid;
    
    private boolean showComment;
    
    private boolean showInstance;
    
    private boolean showSlot;
    
    private boolean showRestriction;
    
    private boolean showInheritedSlot;
    
    private boolean showInheritance;
    
    private boolean showSlotReference;
    
    private boolean showRestrictionReference;
    
    /**
     * Foreground colours, one per element kind. These, the backgrounds and the fonts below form
     * matched sets over the same fifteen element kinds, so a new kind needs all three fields,
     * their accessors and defaults in the static block.
     */
    private Color classNameForeground;
    
    private Color instanceNameForeground;
    
    private Color anonymousClassNameForeground;
    
    private Color commentForeground;
    
    private Color slotForeground;
    
    private Color dataSlotValueForeground;
    
    private Color objectSlotValueForeground;
    
    private Color inheritedSlotForeground;
    
    private Color restrictionForeground;
    
    private Color fillerForeground;
    
    private Color inheritedFillerForeground;
    
    private Color unionForeground;
    
    private Color intersectionForeground;
    
    private Color complementForeground;
    
    private Color oneOfForeground;
    
    /**
     * Background colours for the same element kinds, in the same order as the foregrounds.
     */
    private Color classNameBackground;
    
    private Color instanceNameBackground;
    
    private Color anonymousClassNameBackground;
    
    private Color commentBackground;
    
    private Color slotBackground;
    
    private Color dataSlotValueBackground;
    
    private Color objectSlotValueBackground;
    
    private Color inheritedSlotBackground;
    
    private Color restrictionBackground;
    
    private Color fillerBackground;
    
    private Color inheritedFillerBackground;
    
    private Color unionBackground;
    
    private Color intersectionBackground;
    
    private Color complementBackground;
    
    private Color oneOfBackground;
    
    /**
     * Fonts for the same element kinds; the defaults differ only in style and point size.
     */
    private Font classNameFont;
    
    private Font instanceNameFont;
    
    private Font anonymousClassNameFont;
    
    private Font commentFont;
    
    private Font slotFont;
    
    private Font dataSlotValueFont;
    
    private Font objectSlotValueFont;
    
    private Font inheritedSlotFont;
    
    private Font restrictionFont;
    
    private Font fillerFont;
    
    private Font inheritedFillerFont;
    
    private Font unionFont;
    
    private Font intersectionFont;
    
    private Font complementFont;
    
    private Font oneOfFont;
    
    /**
     * Colours for the six kinds of connecting lines, which have no font or background of their
     * own.
     */
    private Color classInheritanceLineColor;
    
    private Color equivalenceLineColor;
    
    private Color disjointnessLineColor;
    
    private Color classExpressionLineColor;
    
    private Color slotReferenceLineColor;
    
    private Color restrictionReferenceLineColor;
    
    static {
        // Builds the defaults by calling every setter once on a fresh instance. A field left out
        // here stays false or null in both the default and the current configuration, because the
        // current one is cloned from this instance.
        defaultConfig=new DisplayConfig();
        defaultConfig.setShowGrid(false);
        defaultConfig.setShowInstance(true);
        defaultConfig.setShowComment(false);
        defaultConfig.setShowInheritance(true);
        defaultConfig.setShowSlot(true);
        defaultConfig.setShowInheritedSlot(true);
        defaultConfig.setShowSlotReference(false);
        defaultConfig.setShowRestriction(true);
        defaultConfig.setShowRestrictionReference(false);
        // Class names, anonymous class names and the union, intersection, complement and one-of
        // boxes use the same RGB background, but each gets its own Color object, so changing one
        // default does not change the others.
        defaultConfig.setClassNameBackground(new Color(254,255,210));
        defaultConfig.setClassNameForeground(Color.black);
        // Every default font takes its family from unscramble with the same argument, so all
        // fifteen share one family and differ only in style and size, for example BOLD 14 here
        // against ITALIC 10 for comments.
        defaultConfig.setClassNameFont(new Font(unscramble(""),Font.BOLD,14));
        defaultConfig.setInstanceNameBackground(new Color(230,255,255));
        defaultConfig.setInstanceNameForeground(Color.blue);
        defaultConfig.setInstanceNameFont(new Font(unscramble(""),Font.BOLD,14));
        defaultConfig.setAnonymousClassNameBackground(new Color(254,255,210));
        defaultConfig.setAnonymousClassNameForeground(Color.black);
        defaultConfig.setAnonymousClassNameFont(new Font(unscramble(""),Font.PLAIN,12));
        defaultConfig.setCommentBackground(Color.lightGray);
        defaultConfig.setCommentForeground(Color.black);
        defaultConfig.setCommentFont(new Font(unscramble(""),Font.ITALIC,10));
        defaultConfig.setSlotBackground(Color.white);
        defaultConfig.setSlotForeground(Color.black);
        defaultConfig.setSlotFont(new Font(unscramble(""),Font.PLAIN,11));
        defaultConfig.setDataSlotValueBackground(Color.white);
        defaultConfig.setDataSlotValueForeground(Color.red);
        defaultConfig.setDataSlotValueFont(new Font(unscramble(""),Font.PLAIN,11));
        defaultConfig.setObjectSlotValueBackground(Color.white);
        defaultConfig.setObjectSlotValueForeground(Color.blue);
        defaultConfig.setObjectSlotValueFont(new Font(unscramble(""),Font.PLAIN,11));
        defaultConfig.setInheritedSlotBackground(Color.white);
        defaultConfig.setInheritedSlotForeground(Color.black);
        defaultConfig.setInheritedSlotFont(new Font(unscramble(""),Font.PLAIN,11));
        defaultConfig.setRestrictionBackground(Color.white);
        defaultConfig.setRestrictionForeground(Color.black);
        defaultConfig.setRestrictionFont(new Font(unscramble(""),Font.PLAIN,10));
        defaultConfig.setFillerBackground(Color.white);
        defaultConfig.setFillerForeground(Color.black);
        defaultConfig.setFillerFont(new Font(unscramble(""),Font.PLAIN,10));
        defaultConfig.setInheritedFillerBackground(Color.white);
        defaultConfig.setInheritedFillerForeground(Color.black);
        defaultConfig.setInheritedFillerFont(new Font(unscramble(""),Font.PLAIN,10));
        defaultConfig.setUnionBackground(new Color(254,255,210));
        defaultConfig.setUnionForeground(Color.black);
        defaultConfig.setUnionFont(new Font(unscramble(""),Font.BOLD,16));
        defaultConfig.setIntersectionBackground(new Color(254,255,210));
        defaultConfig.setIntersectionForeground(Color.black);
        defaultConfig.setIntersectionFont(new Font(unscramble(""),Font.BOLD,16));
        defaultConfig.setComplementBackground(new Color(254,255,210));
        defaultConfig.setComplementForeground(Color.black);
        defaultConfig.setComplementFont(new Font(unscramble(""),Font.BOLD,16));
        defaultConfig.setOneOfBackground(new Color(254,255,210));
        defaultConfig.setOneOfForeground(Color.black);
        defaultConfig.setOneOfFont(new Font(unscramble(""),Font.BOLD,16));
        defaultConfig.setClassInheritanceLineColor(Color.black);
        defaultConfig.setEquivalenceLineColor(Color.red);
        defaultConfig.setDisjointnessLineColor(Color.red);
        defaultConfig.setClassExpressionLineColor(new Color(16,1,99));
        defaultConfig.setSlotReferenceLineColor(Color.blue);
        defaultConfig.setRestrictionReferenceLineColor(new Color(0,128,64));
        // The current setting starts as a clone rather than the default itself, so edits made to
        // it do not alter what getDefaultConfig returns. The clone shares the same Color and Font
        // objects, and setters replace those references rather than changing the objects.
        currentConfig=(DisplayConfig)defaultConfig.clone();    
    }    
    
    /**
     * Returns the shared default instance itself, not a copy, so a caller that edits it changes
     * the defaults seen by ResetConfigListener and every other caller.
     */
    public static DisplayConfig getDefaultConfig() {
        return defaultConfig;
    }
    
    /**
     * Returns the object last passed to setCurrentConfig, or the clone made at class load if none
     * has been set; it is null only if null was passed in.
     */
    public static DisplayConfig getCurrentConfig() {
        return currentConfig;
    }
    
    /**
     * Stores the reference as given, with no copy and no null check, so any later edit to c
     * through its setters changes the current settings directly.
     */
    public static void setCurrentConfig(DisplayConfig c) {
        currentConfig=c;
    }

    /**
     * This setter and the others below store their argument unchanged, with no validation, so null
     * colours and fonts are accepted as well.
     */
    public void setShowGrid(boolean showGrid) {
        this.showGrid=showGrid;
    }
    
    public void setShowComment(boolean showComment){
        this.showComment=showComment;
    }

    public void setShowInstance(boolean showInstance){
        this.showInstance=showInstance;
    }

    public void setShowSlot(boolean showSlot){
        this.showSlot=showSlot;
    }

    public void setShowRestriction(boolean showRestriction){
        this.showRestriction=showRestriction;
    }
    
    public void setShowRestrictionReference(boolean showRestrictionReference){
        this.showRestrictionReference=showRestrictionReference;
    }

    public void setShowInheritedSlot(boolean showInheritedSlot) {
        this.showInheritedSlot=showInheritedSlot;
    }
    
    public void setShowInheritance(boolean showInheritance) {
        this.showInheritance=showInheritance;
    }
    
    public void setShowSlotReference(boolean showSlotReference) {
        this.showSlotReference=showSlotReference;
    }
    
    /**
     * The shows getters return the raw flags. No flag depends on another here, so hiding slots
     * does not clear the restriction or inherited-slot flags; SlotCheckListener only disables
     * their check boxes.
     */
    public boolean showsGrid() {
        return this.showGrid;
    }
    
    public boolean showsInstance(){
        return this.showInstance;
    }
    
    public boolean showsComment(){
        return this.showComment;
    }
    
    public boolean showsSlot(){
        return this.showSlot;
    }
    
    public boolean showsRestriction(){
        return this.showRestriction;
    }
    
    public boolean showsRestrictionReference(){
        return this.showRestrictionReference;
    }
    
    public boolean showsInheritedSlot() {
        return this.showInheritedSlot;
    }
    
    public boolean showsInheritance() {
        return this.showInheritance;
    }
    
    public boolean showsSlotReference() {
        return this.showSlotReference;
    }
    
    /**
     * Colour and font setters keep the caller's object by reference. Color and Font expose no
     * public methods that change them, so configurations sharing one cannot alter each other
     * through it.
     */
    public void setClassNameForeground(Color c){
        this.classNameForeground=c;
    }

    public void setInstanceNameForeground(Color c){
        this.instanceNameForeground=c;
    }

    public void setAnonymousClassNameForeground(Color c){
        this.anonymousClassNameForeground=c;
    }

    public void setCommentForeground(Color c){
        this.commentForeground=c;
    }

    public void setSlotForeground(Color c){
        this.slotForeground=c;
    }

    public void setDataSlotValueForeground(Color c){
        this.dataSlotValueForeground=c;
    }

    public void setObjectSlotValueForeground(Color c){
        this.objectSlotValueForeground=c;
    }
    
    public void setInheritedSlotForeground(Color c){
        this.inheritedSlotForeground=c;
    }
    
    public void setRestrictionForeground(Color c){
        this.restrictionForeground=c;
    }    

    public void setFillerForeground(Color c){
        this.fillerForeground=c;
    }

    public void setInheritedFillerForeground(Color c){
        this.inheritedFillerForeground=c;
    }

    public void setUnionForeground(Color c){
        this.unionForeground=c;
    }

    public void setIntersectionForeground(Color c){
        this.intersectionForeground=c;
    }

    public void setComplementForeground(Color c){
        this.complementForeground=c;
    }
    
    public void setOneOfForeground(Color c){
        this.oneOfForeground=c;
    }    
    
    public void setClassNameBackground(Color c){
        classNameBackground=c;
    }

    public void setInstanceNameBackground(Color c){
        instanceNameBackground=c;
    }

    public void setAnonymousClassNameBackground(Color c){
        anonymousClassNameBackground=c;
    }

    public void setCommentBackground(Color c){
        commentBackground=c;
    }

    public void setSlotBackground(Color c){
        slotBackground=c;
    }

    public void setDataSlotValueBackground(Color c){
        dataSlotValueBackground=c;
    }

    public void setObjectSlotValueBackground(Color c){
        objectSlotValueBackground=c;
    }

    public void setInheritedSlotBackground(Color c){
        inheritedSlotBackground=c;
    }
    
    public void setRestrictionBackground(Color c){
        restrictionBackground=c;
    }    

    public void setFillerBackground(Color c){
        fillerBackground=c;
    }

    public void setInheritedFillerBackground(Color c){
        inheritedFillerBackground=c;
    }

    public void setUnionBackground(Color c){
        unionBackground=c;
    }

    public void setIntersectionBackground(Color c){
        intersectionBackground=c;
    }

    public void setComplementBackground(Color c){
        complementBackground=c;
    }

    public void setOneOfBackground(Color c){
        oneOfBackground=c;
    }

    public void setClassNameFont(Font f){
        classNameFont=f;
    }

    public void setInstanceNameFont(Font f){
        instanceNameFont=f;
    }
    
    public void setAnonymousClassNameFont(Font f){
        anonymousClassNameFont=f;
    }
    
    public void setCommentFont(Font f){
        commentFont=f;
    }
    
    public void setSlotFont(Font f){
        slotFont=f;
    }
    
    public void setDataSlotValueFont(Font f){
        dataSlotValueFont=f;
    }
    
    public void setObjectSlotValueFont(Font f){
        objectSlotValueFont=f;
    }
    
    public void setInheritedSlotFont(Font f){
        inheritedSlotFont=f;
    }
    
    public void setRestrictionFont(Font f){
        restrictionFont=f;
    }
            
    public void setFillerFont(Font f){
        fillerFont=f;
    }
    
    public void setInheritedFillerFont(Font f){
        inheritedFillerFont=f;
    }
    
    public void setUnionFont(Font f){
        unionFont=f;
    }
    
    public void setIntersectionFont(Font f){
        intersectionFont=f;
    }
    
    public void setComplementFont(Font f){
        complementFont=f;
    }

    public void setOneOfFont(Font f){
        oneOfFont=f;
    }

    public void setClassInheritanceLineColor(Color c) {
        classInheritanceLineColor=c;
    }
    
    public void setEquivalenceLineColor(Color c) {
        equivalenceLineColor=c;
    }
    
    public void setDisjointnessLineColor(Color c) {
        disjointnessLineColor=c;
    }
    
    public void setClassExpressionLineColor(Color c) {
        classExpressionLineColor=c;
    }
    
    public void setSlotReferenceLineColor(Color c) {
        slotReferenceLineColor=c;
    }
    
    public void setRestrictionReferenceLineColor(Color c) {
        restrictionReferenceLineColor=c;
    }
    
    /**
     * Getters return the stored reference, which is null on an instance built with new
     * DisplayConfig() for any field whose setter has not yet been called.
     */
    public Color getClassNameForeground(){
        return classNameForeground;
    }

    public Color getInstanceNameForeground(){
        return instanceNameForeground;
    }

    public Color getAnonymousClassNameForeground(){
        return anonymousClassNameForeground;
    }
 
    public Color getCommentForeground(){
        return commentForeground;
    }

    public Color getSlotForeground(){
        return slotForeground;
    }

    public Color getDataSlotValueForeground(){
        return dataSlotValueForeground;
    }

    public Color getObjectSlotValueForeground(){
        return objectSlotValueForeground;
    }    

    public Color getInheritedSlotForeground(){
        return inheritedSlotForeground;
    }
    
    public Color getRestrictionForeground(){
        return restrictionForeground;
    }
            
    public Color getFillerForeground(){
        return fillerForeground;
    }

    public Color getInheritedFillerForeground(){
        return inheritedFillerForeground;
    }

    public Color getUnionForeground(){
        return unionForeground;
    }

    public Color getIntersectionForeground(){
        return intersectionForeground;
    }

    public Color getComplementForeground(){
        return complementForeground;
    }

    public Color getOneOfForeground(){
        return oneOfForeground;
    }

    public Color getClassNameBackground(){
        return classNameBackground;
    }

    public Color getInstanceNameBackground(){
        return instanceNameBackground;
    }

    public Color getAnonymousClassNameBackground(){
        return anonymousClassNameBackground;
    }
    
    public Color getCommentBackground(){
        return commentBackground;
    }
    
    public Color getSlotBackground(){
        return slotBackground;
    }

    public Color getDataSlotValueBackground(){
        return dataSlotValueBackground;
    }

    public Color getObjectSlotValueBackground(){
        return objectSlotValueBackground;
    }
    
    public Color getInheritedSlotBackground(){
        return inheritedSlotBackground;
    }
    
    public Color getRestrictionBackground(){
        return restrictionBackground;
    }
            
    public Color getFillerBackground(){
        return fillerBackground;
    }

    public Color getInheritedFillerBackground(){
        return inheritedFillerBackground;
    }

    public Color getUnionBackground(){
        return unionBackground;
    }

    public Color getIntersectionBackground(){
        return intersectionBackground;
    }

    public Color getComplementBackground(){
        return complementBackground;
    }

    public Color getOneOfBackground(){
        return oneOfBackground;
    }
    
    public Font getClassNameFont(){
        return classNameFont;
    }
    
    public Font getInstanceNameFont(){
        return instanceNameFont;
    }
    
    public Font getAnonymousClassNameFont(){
        return anonymousClassNameFont;
    }
    
    public Font getCommentFont(){
        return commentFont;
    }
    
    public Font getSlotFont(){
        return slotFont;
    }
    
    public Font getDataSlotValueFont(){
        return dataSlotValueFont;
    }
    
    public Font getObjectSlotValueFont(){
        return objectSlotValueFont;
    }
    
    public Font getInheritedSlotFont(){
        return inheritedSlotFont;
    }

    public Font getRestrictionFont(){
        return restrictionFont;
    }

    public Font getFillerFont(){
        return fillerFont;
    }
    
    public Font getInheritedFillerFont(){
        return inheritedFillerFont;
    }
    
    public Font getUnionFont(){
        return unionFont;
    }
    
    public Font getIntersectionFont(){
        return intersectionFont;
    }
    
    public Font getComplementFont(){
        return complementFont;
    }

    public Font getOneOfFont(){
        return oneOfFont;
    }

    public Color getClassInheritanceLineColor() {
        return classInheritanceLineColor;
    }
    
    public Color getEquivalenceLineColor() {
        return equivalenceLineColor;
    }
    
    public Color getDisjointnessLineColor() {
        return disjointnessLineColor;
    }
    
    public Color getClassExpressionLineColor() {
        return classExpressionLineColor;
    }
    
    public Color getSlotReferenceLineColor() {
        return slotReferenceLineColor;
    }
    
    public Color getRestrictionReferenceLineColor() {
        return restrictionReferenceLineColor;
    }
    
    /**
     * Object.clone makes a shallow field-by-field copy, so the result shares every Color and Font
     * with this instance. Because the class implements Cloneable, super.clone does not throw here
     * and the null branch is not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            return null;
        }
    }
    
        
    /**
     * XORs each character with one of five fixed values chosen by its position modulo 5; for
     * example, index 7 uses the third value. The input is first copied into a char array, and
     * applying the function twice gives back the original text.
     */
    private static String unscramble(String s)
    {
            char[] chars = s.toCharArray();
            int len = chars.length;
            for (int i = 0; i < len; i++) {
                    // The chained conditionals pick the value from i%5, so the key repeats every
                    // five characters, and the compound ^= narrows the int result back to char.
                    chars[i] ^= (int)(i%5==0?71:i%5==1?108:i%5==2?127:i%5==3?3:122);
            }
            return new String(chars);
    }
        
        
}
