/*
 * Holds one event record (an id, its data string and a timestamp) and prints all three in
 * toString.
 */
package sdk.event.model;

/**
 * 事件数据实体类
 */
public class EventDataEntity {
    public long id;
    public String data;
    public long timeStamp;

    public EventDataEntity(long id, String data, long timeStamp) {
        this.id = id;
        this.data = data;
        this.timeStamp = timeStamp;
    }

    /**
     * This constructor leaves id and timeStamp at 0.
     */
    public EventDataEntity(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "EventDataEntity{" +
                "id=" + id +
                ", data='" + data + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
