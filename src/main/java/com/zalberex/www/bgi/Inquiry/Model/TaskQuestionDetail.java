/*
 * Models a task question as a mutable bean that can also travel through an Android Parcel. Its
 * fields mostly mirror QuestionDetail, but ans_mode is an int, and the bean carries q_nickname and
 * q_avatar instead of to_realname, to_tags and to_avatar. getCreate_time and setImages follow the
 * same seconds-to-milliseconds and JSONArray-or-String[] rules as QuestionDetail. Its parcel
 * layout differs from QuestionDetail's, so a parcel written by one class must not be read as the
 * other.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;

/**
 * InquiryHomepage receives these objects in its task list.
 */
public class TaskQuestionDetail implements Parcelable
{
    /**
     * Android finds CREATOR by name; declaring it before the fields does not change the parcel
     * layout.
     */
    public static final Creator<TaskQuestionDetail> CREATOR = new Creator<TaskQuestionDetail>()
    {
        @Override
        public TaskQuestionDetail createFromParcel( Parcel source )
        {
            // Delegates to the protected Parcel constructor below, which restores every field.
            return new TaskQuestionDetail( source );
        }

        @Override
        public TaskQuestionDetail[] newArray( int size )
        {
            return new TaskQuestionDetail[ size ];
        }
    };

    String id;
    String uniacid;
    long create_time;
    String title;
    String category_id;
    String openid;
    String credit;
    int pay_time;
    boolean open;
    int listen_num;
    int good_num;
    String to_openid;
    String status;
    boolean istask;
    int timelong;
    String[] images;
    String src;
    boolean isanonymous;
    /**
     * An int here, written with writeInt, whereas QuestionDetail keeps ans_mode as a boolean byte.
     */
    int ans_mode;
    String ans_contents;
    int ans_timelong;
    String q_nickname;
    String q_avatar;

    public int getAns_mode()
    {
        return ans_mode;
    }

    public void setAns_mode( int ans_mode )
    {
        this.ans_mode = ans_mode;
    }

    public String getQ_nickname()
    {
        return q_nickname;
    }

    public void setQ_nickname( String q_nickname )
    {
        this.q_nickname = q_nickname;
    }

    public String getQ_avatar()
    {
        return q_avatar;
    }

    public void setQ_avatar( String q_avatar )
    {
        this.q_avatar = q_avatar;
    }

    public String getAns_contents()
    {
        return ans_contents;
    }

    public void setAns_contents( String ans_contents )
    {
        this.ans_contents = ans_contents;
    }

    public int getAns_timelong()
    {
        return ans_timelong;
    }

    public void setAns_timelong( int ans_timelong )
    {
        this.ans_timelong = ans_timelong;
    }

    public boolean isIsanonymous()
    {
        return isanonymous;
    }

    public void setIsanonymous( boolean isanonymous )
    {
        this.isanonymous = isanonymous;
    }

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getUniacid()
    {
        return uniacid;
    }

    public void setUniacid( String uniacid )
    {
        this.uniacid = uniacid;
    }

    public long getCreate_time()
    {
        // A 10-digit value is in seconds; return milliseconds
        if ( String.valueOf( create_time ).length() == 10 )
            return create_time * 1000L;
        // A 10-character decimal value such as 1500000000 is returned as 1500000000000; 13-digit
        // values and 0 come back unchanged, and the field keeps the raw number.
        return create_time;
    }

    public void setCreate_time( long create_time )
    {
        this.create_time = create_time;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public String getCategory_id()
    {
        return category_id;
    }

    public void setCategory_id( String category_id )
    {
        this.category_id = category_id;
    }

    public String getOpenid()
    {
        return openid;
    }

    public void setOpenid( String openid )
    {
        this.openid = openid;
    }

    public String getCredit()
    {
        return credit;
    }

    public void setCredit( String credit )
    {
        this.credit = credit;
    }

    public int getPay_time()
    {
        return pay_time;
    }

    public void setPay_time( int pay_time )
    {
        this.pay_time = pay_time;
    }

    public boolean isOpen()
    {
        return open;
    }

    public void setOpen( boolean open )
    {
        this.open = open;
    }

    public int getListen_num()
    {
        return listen_num;
    }

    public void setListen_num( int listen_num )
    {
        this.listen_num = listen_num;
    }

    public int getGood_num()
    {
        return good_num;
    }

    public void setGood_num( int good_num )
    {
        this.good_num = good_num;
    }

    public String getTo_openid()
    {
        return to_openid;
    }

    public void setTo_openid( String to_openid )
    {
        this.to_openid = to_openid;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus( String status )
    {
        this.status = status;
    }

    public boolean isIstask()
    {
        return istask;
    }

    public void setIstask( boolean istask )
    {
        this.istask = istask;
    }

    public int getTimelong()
    {
        return timelong;
    }

    public void setTimelong( int timelong )
    {
        this.timelong = timelong;
    }

    public String[] getImages()
    {
        return images;
    }

    /**
     * Keeps a String[] taken from either a fastjson JSONArray, detected by its class name, or a
     * String[]; null or any other type sets images to null.
     */
    public void setImages( Object images )
    {
        if ( images == null )
            this.images = null;
        else if ( images.getClass().toString().contains( "com.alibaba.fastjson.JSONArray" ) )
        {
            JSONArray array = ( JSONArray ) images;
            // Copies the elements into a new String[] of the list's size; a non-String element
            // makes toArray throw ArrayStoreException.
            this.images = array.toArray( new String[ 0 ] );
        } else if ( images instanceof String[] )
            this.images = ( String[] ) images;
        else
            this.images = null;
    }

    public String getSrc()
    {
        return src;
    }

    public void setSrc( String src )
    {
        this.src = src;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Fields start at null, 0 or false until the setters fill them.
     */
    public TaskQuestionDetail()
    {
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The field order here must match the Parcel constructor one for one; inserting or
        // reordering a field on only one side misaligns every later read.
        dest.writeString( this.id );
        dest.writeString( this.uniacid );
        // The raw stored create_time is written, not the millisecond form from the getter.
        dest.writeLong( this.create_time );
        dest.writeString( this.title );
        dest.writeString( this.category_id );
        dest.writeString( this.openid );
        dest.writeString( this.credit );
        dest.writeInt( this.pay_time );
        // Booleans are sent as a single byte, 1 for true and 0 for false.
        dest.writeByte( this.open ? ( byte ) 1 : ( byte ) 0 );
        dest.writeInt( this.listen_num );
        dest.writeInt( this.good_num );
        dest.writeString( this.to_openid );
        dest.writeString( this.status );
        dest.writeByte( this.istask ? ( byte ) 1 : ( byte ) 0 );
        dest.writeInt( this.timelong );
        // A null images array survives the round trip, because createStringArray returns null for
        // it.
        dest.writeStringArray( this.images );
        dest.writeString( this.src );
        dest.writeByte( this.isanonymous ? ( byte ) 1 : ( byte ) 0 );
        // From here the order differs from QuestionDetail's: q_nickname, then ans_mode as an int,
        // then ans_contents, ans_timelong and q_avatar.
        dest.writeString( this.q_nickname );
        dest.writeInt( this.ans_mode );
        dest.writeString( this.ans_contents );
        dest.writeInt( this.ans_timelong );
        dest.writeString( this.q_avatar );
    }

    /**
     * Reads the fields back in writeToParcel's order; any nonzero byte restores true.
     */
    protected TaskQuestionDetail( Parcel in )
    {
        this.id = in.readString();
        this.uniacid = in.readString();
        this.create_time = in.readLong();
        this.title = in.readString();
        this.category_id = in.readString();
        this.openid = in.readString();
        this.credit = in.readString();
        this.pay_time = in.readInt();
        this.open = in.readByte() != 0;
        this.listen_num = in.readInt();
        this.good_num = in.readInt();
        this.to_openid = in.readString();
        this.status = in.readString();
        this.istask = in.readByte() != 0;
        this.timelong = in.readInt();
        this.images = in.createStringArray();
        this.src = in.readString();
        this.isanonymous = in.readByte() != 0;
        this.q_nickname = in.readString();
        // Read with readInt to match the writeInt above; reading a byte here would misalign the
        // strings that follow.
        this.ans_mode = in.readInt();
        this.ans_contents = in.readString();
        this.ans_timelong = in.readInt();
        this.q_avatar = in.readString();
    }
}
