/*
 * Orders entries by their index letter: equal letters tie, "@" sorts before every other letter,
 * "#" after every other letter, and all remaining letters compare as plain strings.
 */
package com.norrono.comm;

import com.norrono.entities.attentionEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<attentionEntity> {
	public int compare(attentionEntity o1, attentionEntity o2) {

		if (o1.getLetters().equals(o2.getLetters())) {
			return 0;
		} else if (o1.getLetters().equals("@")
				|| o2.getLetters().equals("#")) {
			return -1;
		} else if (o1.getLetters().equals("#")
				|| o2.getLetters().equals("@")) {
			return 1;
		} else {
			return o1.getLetters().compareTo(o2.getLetters());
		}

	}

}
