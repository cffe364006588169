// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a tab of the emoticon board.
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
