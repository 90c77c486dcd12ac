create table if not exists person (id int primary key, name varchar(20));
merge into person key (id) values (1, 'Ann'), (2, 'Bob'), (3, 'Cat'), (4, 'Dan'), (5, 'Eve'), (6, 'Fay'), (7, 'Gus');
