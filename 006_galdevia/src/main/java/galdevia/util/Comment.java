package galdevia.util;

/**
 * A note attached to an instance: its author, time stamp and text.
 */
public class Comment
{
  private String author;
  private String timeStamp;
  private String note;

  public void setAuthor(String author)
  {
    this.author = author;
  }

  public void setTimeStamp(String timeStamp)
  {
    this.timeStamp = timeStamp;
  }

  public void setNote(String note)
  {
    this.note = note;
  }

  public String getAuthor()
  {
    return author;
  }

  public String getTimeStamp()
  {
    return timeStamp;
  }

  public String getNote()
  {
    return note;
  }
}
